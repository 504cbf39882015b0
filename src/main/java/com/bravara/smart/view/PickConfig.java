/*
 * Builds the extras for PickPhotoActivity and starts it for result. The caller reads the picked
 * paths from EXTRA_STRING_ARRAYLIST in onActivityResult under PICK_REQUEST_CODE. Only the setters
 * that write into extras have any effect. Any extra left unset falls back to PickPhotoActivity's
 * defaults: 9 photos, 3 columns, no camera and the normal toolbar color.
 */
package com.bravara.smart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;

/** Starts PickPhotoActivity for result (PICK_REQUEST_CODE); the result holds EXTRA_STRING_ARRAYLIST. */
public class PickConfig {

    /**
     * The only mode constant; pickMode ignores whatever it is given.
     */
    public static final int MODE_MULTIP_PICK = 2;
    /**
     * PickPhotoActivity also uses this code for its own camera request, and tells the two apart
     * only by which activity receives the result.
     */
    public static final int PICK_REQUEST_CODE = 10607;
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_SPAN_COUNT = "extra_span_count";
    public static final String EXTRA_TOOLBAR_COLOR = "extra_toolbar_color";
    public static final String EXTRA_HAS_CAMERA = "extra_has_camera";

    /**
     * pickMode, showGif, checkImage and useCursorLoader are accepted and ignored: the picker here always
     * picks several (up to maxPickSize), shows gifs and has no check step.
     */
    public static class Builder {
        private final Activity activity;
        /**
         * Collects only the values the picker reads; it is attached to the intent as-is in build.
         */
        private final Bundle extras = new Bundle();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int mode) {
            return this;
        }

        public Builder maxPickSize(int size) {
            extras.putInt(EXTRA_MAX_SIZE, size);
            return this;
        }

        public Builder hasCamera(boolean hasCamera) {
            extras.putBoolean(EXTRA_HAS_CAMERA, hasCamera);
            return this;
        }

        public Builder spanCount(int count) {
            extras.putInt(EXTRA_SPAN_COUNT, count);
            return this;
        }

        public Builder showGif(boolean showGif) {
            return this;
        }

        public Builder checkImage(boolean checkImage) {
            return this;
        }

        public Builder useCursorLoader(boolean use) {
            return this;
        }

        /**
         * A color resource id, not a color value; the picker resolves it with
         * ContextCompat.getColor, and 0 leaves the toolbar unchanged.
         */
        public Builder toolbarColor(@ColorRes int color) {
            extras.putInt(EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public void build() {
            // The result arrives in the calling activity's onActivityResult with
            // PICK_REQUEST_CODE.
            activity.startActivityForResult(new Intent(activity, PickPhotoActivity.class).putExtras(extras), PICK_REQUEST_CODE);
        }
    }
}
