/*
 * Draws five stars and lets the user set how many are filled by touching or dragging across them.
 * count is the only state, and setStar always clamps it to 0 to 5 for both the touch handler and
 * callers. Stars sit in equal cells across the padded width, so touch mapping and drawing share
 * cellWidth.
 */
package com.bravara.material.view.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Five stars, filled up to the count; touching star i sets the count to i + 1. */
public class RatingBar extends View {

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    private int count;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setStar(int count) {
        // Out-of-range values are clamped, so -3 gives 0 and 9 gives 5.
        this.count = Math.max(0, Math.min(STARS, count));
        invalidate();
    }

    public int getStarCount() {
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is five 20 dp stars with four 4 dp gaps, which is 116 dp wide and 20 dp
        // tall, plus padding.
        float size = 20 * density, gap = 4 * density;
        setMeasuredDimension(
                resolveSize((int) (STARS * size + (STARS - 1) * gap) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float cellWidth() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STARS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        // Down, move and up all update the count, so dragging changes it live; returning true
        // keeps the rest of the gesture coming.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The cell under the finger becomes the count: with 24 px cells and no padding, x = 50
            // gives 2.08, truncated to 2, plus 1 = 3. The cast truncates toward zero, so x = -10
            // gives 1, while x = -30 gives -1 + 1 = 0.
            setStar((int) ((event.getX() - getPaddingLeft()) / cellWidth()) + 1);
            if (action == MotionEvent.ACTION_UP) performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        // The radius fits each star in its cell with 2 dp spare on each side and within the padded
        // height.
        float r = Math.min(cell - 4 * density, getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            star.reset();
            // Ten points alternate between the outer radius and 0.4 times it, 36 degrees apart,
            // starting straight up at minus 90 degrees.
            for (int p = 0; p < 10; p++) {
                double a = Math.PI * (p / 5.0 - 0.5);
                float pr = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (pr * Math.cos(a)), y = cy + (float) (pr * Math.sin(a));
                if (p == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            // Stars below the count are amber and the rest light grey; the paint's default fill
            // style fills the shape.
            paint.setColor(i < count ? 0xFFFFB300 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
        }
    }
}
