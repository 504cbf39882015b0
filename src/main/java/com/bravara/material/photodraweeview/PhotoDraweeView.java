/*
 * Lets the user zoom a drawee image by double tap and pan it by dragging. A GestureDetector edits
 * one Matrix, and onDraw applies that matrix to the canvas before the drawee draws, so the image
 * hierarchy itself is never rescaled. zoomed records whether the matrix is at 2x. Panning is
 * ignored at 1x, and setPhotoUri clears both the flag and the matrix before loading a new image.
 */
package com.bravara.material.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/** A photo viewer: double tap toggles 1x / 2x around the tap point, dragging pans the zoomed photo. */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float ZOOM = 2f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector detector;
    private boolean zoomed;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomed = !zoomed;
                // Scaling about the tap point keeps that point fixed on screen; a tap at x 300
                // gives a translation of 300 times (1 - 2) = -300.
                if (zoomed) matrix.setScale(ZOOM, ZOOM, e.getX(), e.getY());
                else matrix.reset();
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!zoomed) return false;
                // dx and dy are the distance since the previous scroll event, measured against the
                // finger's direction, hence the negation.
                matrix.postTranslate(-dx, -dy);
                // keep the zoomed photo covering the view
                matrix.getValues(values);
                // At 2x the translation must lie between size times (1 - 2) and 0; for a 1000 px
                // wide view tx stays in -1000 to 0. The bounds use the view size, not the image
                // size.
                float tx = Math.max(getWidth() * (1 - ZOOM), Math.min(0, values[Matrix.MTRANS_X]));
                float ty = Math.max(getHeight() * (1 - ZOOM), Math.min(0, values[Matrix.MTRANS_Y]));
                // Shifting by the difference makes the translation exactly the clamped value.
                matrix.postTranslate(tx - values[Matrix.MTRANS_X], ty - values[Matrix.MTRANS_Y]);
                invalidate();
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        zoomed = false;
        matrix.reset();
        setImageURI(uri);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both the detector and the superclass see every event; the event counts as handled if
        // either one takes it.
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the matrix from affecting drawing done after this view's content.
        canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
