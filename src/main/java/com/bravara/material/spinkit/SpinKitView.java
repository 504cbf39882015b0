/*
 * Draws an animated ring of eight dots whose brightness and size mark a head moving around the
 * ring, one full turn every 1.2 seconds. There is no animator: each onDraw computes its frame from
 * the uptime clock and requests the next frame while the view is visible. Without an exact size
 * from the parent it measures itself as 40 dp square.
 */
package com.bravara.material.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/** Loading indicator: eight dots on a ring with a bright head running around it. */
public class SpinKitView extends View {

    private static final int DOTS = 8;
    private static final long CYCLE_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses 40 dp unless the parent's spec forces or limits the size.
        int size = (int) (40 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // dot is a sixth of the radius, and the ring is inset by one dot radius so full-size dots
        // stay inside the view.
        float r = Math.min(cx, cy), dot = r / 6, ring = r - dot;
        // Evaluated left to right as (uptime modulo 1200) times 8 divided by 1200, which gives a
        // head from 0 to 7 that moves on every 150 ms.
        int head = (int) (SystemClock.uptimeMillis() % CYCLE_MS * DOTS / CYCLE_MS);
        for (int i = 0; i < DOTS; i++) {
            // Strength falls with how far a dot trails the head: the head gets 1, the dot just
            // behind it 7/8, and the dot just ahead 1/8, giving a fading tail. Strength sets both
            // alpha (255 times it) and radius (half to full dot).
            float strength = 1 - ((head - i + DOTS) % DOTS) / (float) DOTS;
            // Angles start at three o'clock and, since screen y grows downward, increase
            // clockwise.
            double a = 2 * Math.PI * i / DOTS;
            paint.setColor(0xFF52D2C0);
            paint.setAlpha((int) (255 * strength));
            canvas.drawCircle(cx + ring * (float) Math.cos(a), cy + ring * (float) Math.sin(a),
                    dot * (0.5f + 0.5f * strength), paint);
        }
        // Only the view's own visibility is checked, so frames keep being requested while it is
        // VISIBLE.
        if (getVisibility() == VISIBLE) ViewCompat.postInvalidateOnAnimation(this);
    }
}
