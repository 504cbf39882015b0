/*
 * Shapes progress into two parabolic bounces and returns 0 elsewhere. Example: the first bounce is
 * 0 at t = 0 and t = 0.25 and peaks at 0.6 at t = 0.125; the second is 0 at t = 0.5 and t = 0.75
 * and peaks at 0.3 at t = 0.625.
 */
package com.bravara.material.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class DropBounceInterpolator implements Interpolator {

    public DropBounceInterpolator() {
    }

    public DropBounceInterpolator(Context context, AttributeSet attrs) {
    }

    public float getInterpolation(float t) {
        return (t < 0.25) ? -38.4f * (float) Math.pow(t - 0.125, 2.0) + 0.6f
                : (t >= 0.5 && t < 0.75) ? -19.2f * (float) Math.pow(t - 0.625, 2.0) + 0.3f
                : 0;
    }
}
