/*
 * A frame layout that draws a translucent black circle over its children on each press, growing
 * from the touch point and fading out over 400 ms. The touch handler only records the point and
 * starts a ValueAnimator whose updates set radius and alpha. dispatchDraw paints the circle after
 * the children, and touches are passed on unchanged.
 */
package com.bravara.material.view.material;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A container that draws a fading ripple circle growing from the touch point on press. */
public class MaterialRippleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float x, y, radius;
    private int alpha;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF000000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a down on an enabled layout starts a ripple; moves and ups leave the current one
        // running.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
            x = event.getX();
            y = event.getY();
            // The final radius reaches the farthest corner so the circle covers the whole view: in
            // a 200 by 100 view, a touch at (50, 20) gives hypot(150, 80) = 170.
            final float max = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
            // A new press cancels the running ripple and starts again from the new point.
            if (animator != null) animator.cancel();
            animator = ValueAnimator.ofFloat(0, 1).setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = animation.getAnimatedFraction();
                    radius = max * t;
                    // Alpha fades from 0x40 (64 of 255) to 0 as the radius grows, so the finished
                    // ripple leaves nothing behind.
                    alpha = (int) (0x40 * (1 - t));
                    invalidate();
                }
            });
            animator.start();
        }
        // The event is always passed on, so children and click handling behave as they would
        // without the ripple.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (alpha > 0 && radius > 0) {
            paint.setAlpha(alpha);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
