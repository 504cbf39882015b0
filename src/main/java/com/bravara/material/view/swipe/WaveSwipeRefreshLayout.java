/*
 * Wraps its first child and turns a downward drag, made while that child cannot scroll further up,
 * into a wave drawn over the top edge. Touch handling sets pull, a ValueAnimator moves pull,
 * bounce and drop back toward rest, and dispatchDraw reads those three fields on every frame. All
 * state lives in fields shared by these paths. A release at or past the threshold enters the
 * refreshing state, which blocks new drags until setRefreshing(false) is called.
 */
package com.bravara.material.view.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * Pull-to-refresh around one child: pulling down while the child is at its top draws a wave with a
 * drop under it; releasing past the threshold bounces the wave (DropBounceInterpolator), keeps a
 * spinning drop while refreshing and calls the listener.
 */
public class WaveSwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final RectF oval = new RectF();
    private final DropBounceInterpolator bounceInterpolator = new DropBounceInterpolator();
    private final float density;
    /**
     * Pull depth in px at which a release starts a refresh: 80dp, or 160px at density 2.
     */
    private final float threshold;
    /**
     * Minimum downward finger travel before a drag is claimed, so taps and small moves still reach
     * the child.
     */
    private final int touchSlop;
    private OnRefreshListener listener;
    /**
     * Only one animation runs at a time; animate cancels the running one before starting the next.
     */
    private ValueAnimator animator;
    private boolean refreshing;
    /**
     * True once this view has claimed the gesture. It also lets the drop grow with the pull in
     * dispatchDraw.
     */
    private boolean dragging;
    /**
     * Y position the pull is measured from. It is reset when the drag is claimed, so the wave
     * starts at zero instead of jumping by the slop.
     */
    private float downY;
    private float pull;   // wave depth from the finger, px
    private float bounce; // wave depth from the release bounce, px
    private float drop;   // drop size while refreshing, 0..1

    public WaveSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        threshold = 80 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        wavePaint.setColor(Color.rgb(82, 210, 192));
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
    }

    public void setWaveRGBColor(int r, int g, int b) {
        wavePaint.setColor(Color.rgb(r, g, b));
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the refreshing drop; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        // Pull settles to zero over 300ms while the drop grows to full size or shrinks away.
        animate(300, pull, drop, refreshing ? 1 : 0, false);
    }

    private View target() {
        // Only the first child is measured, laid out and checked for scrolling; any others are
        // ignored.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canChildScrollUp() {
        View target = target();
        // The negative direction asks whether the child can still scroll toward its top; while it
        // can, drags go to the child.
        return target != null && ViewCompat.canScrollVertically(target, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            // The child exactly fills this view's area inside the padding.
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No gesture is taken while disabled, while refreshing or while the child can still scroll
        // up.
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop counts; upward moves never start a
                // drag.
                if (!dragging && event.getY() - downY > touchSlop) {
                    dragging = true;
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a drag has started it continues even if the child becomes able to scroll.
        if (!isEnabled() || refreshing || (!dragging && canChildScrollUp())) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Reached only when no child consumed the down event, so this view takes the whole
                // gesture.
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, capped at 1.5 times the threshold. With a 160px
                // threshold, moving 400px gives 200px and moving 600px hits the cap of 240px.
                pull = Math.min(1.5f * threshold, Math.max(0, (event.getY() - downY) / 2));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // At or past the threshold, the drop jumps to full size, the wave bounces for one
                // second and the listener is called right after the bounce starts. Otherwise the
                // wave falls back and the drop keeps its current size.
                if (pull >= threshold) {
                    refreshing = true;
                    animate(1000, pull, 1, 1, true);
                    if (listener != null) listener.onRefresh();
                } else {
                    animate(300, pull, drop, drop, false);
                }
                return true;
        }
        return false;
    }

    private void animate(long duration, final float pullFrom, final float dropFrom, final float dropTo, final boolean bounceWave) {
        if (animator != null) animator.cancel();
        // Runs t from 0 to 1 linearly; all shaping comes from the formulas in the update listener.
        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                // Pull shrinks to zero by the end and drop moves in a straight line to dropTo.
                // Bounce is the interpolator's value times half the threshold, so 0.5 gives 40px
                // at a 160px threshold.
                pull = pullFrom * (1 - t);
                drop = dropFrom + (dropTo - dropFrom) * t;
                bounce = bounceWave ? bounceInterpolator.getInterpolation(t) * threshold / 2 : 0;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the wave and the drop paint over the content.
        super.dispatchDraw(canvas);
        float depth = pull + bounce;
        float w = getWidth();
        if (depth > 0) {
            wave.reset();
            wave.moveTo(0, 0);
            // A quadratic curve whose control point is at twice the depth reaches exactly depth at
            // its middle; depth 100 puts the lowest point at y 100.
            wave.quadTo(w / 2, 2 * depth, w, 0);
            wave.close();
            canvas.drawPath(wave, wavePaint);
        }
        float progress = Math.min(1, pull / threshold);
        // While dragging, the drop follows the pull; otherwise only the animated drop value keeps
        // it visible.
        float scale = Math.max(drop, dragging ? progress : 0);
        if (scale <= 0) return;
        float r = 14 * density * scale;
        // The drop hangs just below the wave, but never higher than half the threshold. At density
        // 2 with pull 80, progress is 0.5, the radius is 14 and the centre is at y 94.
        float cy = Math.max(depth, threshold / 2) + r;
        canvas.drawCircle(w / 2, cy, r, wavePaint);
        oval.set(w / 2 - r * 0.6f, cy - r * 0.6f, w / 2 + r * 0.6f, cy + r * 0.6f);
        if (refreshing) {
            // The start angle turns 360 degrees per second of uptime. Posting the next frame keeps
            // it spinning for as long as refreshing stays true.
            canvas.drawArc(oval, (SystemClock.uptimeMillis() % 1000) * 0.36f, 270, false, arcPaint);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Outside refreshing, the arc starts at the top and grows with progress, up to 300
            // degrees at the threshold.
            canvas.drawArc(oval, -90, 300 * progress, false, arcPaint);
        }
    }
}
