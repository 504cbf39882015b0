/*
 * Shows a small rounded card at the top centre of an activity's content frame, with a drawn status
 * icon and a message. show attaches the card in the loading state, where the icon redraws itself
 * every frame as a spinning arc. success or error switch the icon and text colour, then schedule
 * the card's removal one second later. All timing goes through one main-looper Handler and a
 * single hide Runnable, so a new show or finish cancels any pending hide first. Calls must come
 * from the UI thread because they touch views directly.
 */
package com.bravara.material.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A pill over the activity's content showing a spinner and a text; success() / error() turn the
 * spinner into a green check / red cross and hide the pill a second later.
 */
public class LoadToast {

    private static final int LOADING = 0, SUCCESS = 1, ERROR = 2;
    private static final long HIDE_DELAY = 1000;

    private final Activity activity;
    /**
     * Bound to the main looper so the delayed hide always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout view;
    private final TextView text;
    private final Icon icon;
    /**
     * Detaches the card from whatever parent it has; the null check makes a second run, or a run
     * after the card was removed, do nothing.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        }
    };

    public LoadToast(Activity activity) {
        this.activity = activity;
        // All sizes are given in dp and converted with the screen density, so 12 dp becomes 24 px
        // at density 2.
        float density = activity.getResources().getDisplayMetrics().density;
        view = new LinearLayout(activity);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding((int) (12 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(20 * density);
        // The stroke is 1 pixel wide whatever the density.
        background.setStroke(1, 0xFFDDDDDD);
        ViewCompat.setBackground(view, background);
        ViewCompat.setElevation(view, 4 * density);
        icon = new Icon(activity, density);
        // The icon is fixed at 24 by 24 dp, which gives a drawing radius of 10 dp after the 2 dp
        // inset in onDraw.
        view.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        text = new TextView(activity);
        text.setTextColor(0xFF333333);
        text.setPadding((int) (8 * density), 0, 0, 0);
        view.addView(text);
    }

    public void setText(String message) {
        text.setText(message);
    }

    /**
     * Offsets the card from its top-centre position; the value is in pixels, not dp.
     */
    public void setTranslationY(int pixels) {
        view.setTranslationY(pixels);
    }

    /**
     * Safe to call again while showing: it cancels a pending hide, returns to loading and adds the
     * card only if it has no parent, so it is never added twice.
     */
    public void show() {
        handler.removeCallbacks(hide);
        setState(LOADING);
        if (view.getParent() == null) {
            // android.R.id.content is the activity's content frame; if it is not found the card
            // stays detached and nothing appears.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null) {
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            }
        }
    }

    public void success() {
        finish(SUCCESS);
    }

    public void error() {
        finish(ERROR);
    }

    /**
     * The old hide is removed before posting, so repeated success or error calls restart the
     * one-second delay instead of queuing several hides.
     */
    private void finish(int state) {
        setState(state);
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, HIDE_DELAY);
    }

    /**
     * Setting the state also recolours the text: green for success, red for error and dark grey
     * otherwise. invalidate starts the icon's redraw loop again when the state returns to loading.
     */
    private void setState(int state) {
        icon.state = state;
        text.setTextColor(state == SUCCESS ? 0xFF4CAF50 : state == ERROR ? 0xFFF44336 : 0xFF333333);
        icon.invalidate();
    }

    /**
     * Draws one of three states; LoadToast writes state directly and each draw reads it.
     */
    private static class Icon extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final Path mark = new Path();
        private final float density;
        int state;

        Icon(Context context, float density) {
            super(context);
            this.density = density;
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius leaves a 2 dp margin so the stroke is not cut at the edges.
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 2 * density;
            if (state == LOADING) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.5f * density);
                paint.setColor(0xFF52D2C0);
                oval.set(cx - r, cy - r, cx + r, cy + r);
                // The start angle turns one full circle per second: uptime modulo 1000 times 0.36
                // gives 0 to 359.64 degrees. The arc always spans 270 degrees.
                canvas.drawArc(oval, (SystemClock.uptimeMillis() % 1000) * 0.36f, 270, false, paint);
                // Frames are requested only while the view is shown, so the loop stops once the
                // card is removed.
                if (isShown()) ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(state == SUCCESS ? 0xFF4CAF50 : 0xFFF44336);
            canvas.drawCircle(cx, cy, r, paint);
            mark.reset();
            // The check and the cross are built as fractions of r so they scale with the icon; the
            // cross arms reach 0.35 r from the centre along both diagonals.
            if (state == SUCCESS) {
                mark.moveTo(cx - r * 0.45f, cy);
                mark.lineTo(cx - r * 0.1f, cy + r * 0.35f);
                mark.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            } else {
                float d = r * 0.35f;
                mark.moveTo(cx - d, cy - d);
                mark.lineTo(cx + d, cy + d);
                mark.moveTo(cx + d, cy - d);
                mark.lineTo(cx - d, cy + d);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xFFFFFFFF);
            canvas.drawPath(mark, paint);
        }
    }
}
