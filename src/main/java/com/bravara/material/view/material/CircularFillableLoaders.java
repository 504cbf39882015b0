/*
 * Draws the ImageView's image clipped to a circle, then a translucent wave rising across it, then
 * a ring on top. Each onDraw computes the water level and wave phase from the uptime clock and
 * requests another frame while the view is shown, so the fill repeats every 4 seconds with no
 * animator.
 */
package com.bravara.material.view.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Its image clipped to a circle, with a wave that fills the circle from the bottom over and over. */
public class CircularFillableLoaders extends ImageView {

    private static final long FILL_MS = 4000;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private final float density;

    public CircularFillableLoaders(Context context) {
        this(context, null);
    }

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        wavePaint.setColor(0x8852D2C0);
        borderPaint.setColor(0xFF52D2C0);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        // hardware canvases clip to paths only from API 18
        if (Build.VERSION.SDK_INT < 18) setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The 2 dp inset keeps the border stroke inside the view; a view too small for a positive
        // radius draws nothing.
        float r = Math.min(cx, cy) - 2 * density;
        if (r <= 0) return;
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // Both the image and the wave are clipped to the circle. restore comes before the border,
        // so the ring is drawn unclipped.
        canvas.clipPath(clip);
        super.onDraw(canvas);

        long now = SystemClock.uptimeMillis();
        // level runs from 0 to 1 over each 4 s cycle, and the wave's phase makes one full turn per
        // second.
        float level = (now % FILL_MS) / (float) FILL_MS;
        double phase = (now % 1000) / 1000.0 * 2 * Math.PI;
        // The surface moves from the bottom (cy + r) at level 0 to the top (cy - r) at level 1,
        // and the wave's height is 8 percent of r.
        float water = cy + r - 2 * r * level, amplitude = r * 0.08f;
        wave.reset();
        // The path starts at the bottom-left, follows the surface in 2 dp steps and closes through
        // the bottom-right, filling the area below the wave. Because (x - cx) / r runs from -1 to
        // 1, one full wave spans the diameter.
        wave.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 2 * density) {
            wave.lineTo(x, water + amplitude * (float) Math.sin((x - cx) / r * Math.PI + phase));
        }
        wave.lineTo(cx + r, cy + r);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, borderPaint);
        if (isShown()) ViewCompat.postInvalidateOnAnimation(this);
    }
}
