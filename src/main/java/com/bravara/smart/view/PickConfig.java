package com.bravara.smart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;

/** Starts PickPhotoActivity for result (PICK_REQUEST_CODE); the result holds EXTRA_STRING_ARRAYLIST. */
public class PickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final int PICK_REQUEST_CODE = 10607;
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";
    public static final String EXTRA_PICK_MODE = "extra_pick_mode";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_SPAN_COUNT = "extra_span_count";
    public static final String EXTRA_SHOW_GIF = "extra_show_gif";
    public static final String EXTRA_TOOLBAR_COLOR = "extra_toolbar_color";
    public static final String EXTRA_HAS_CAMERA = "extra_has_camera";

    private PickConfig() {
    }

    /** checkImage and useCursorLoader are accepted; the picker here has no check step. */
    public static class Builder {
        private final Activity activity;
        private final Bundle extras = new Bundle();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int mode) {
            extras.putInt(EXTRA_PICK_MODE, mode);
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
            extras.putBoolean(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public Builder checkImage(boolean checkImage) {
            return this;
        }

        public Builder useCursorLoader(boolean use) {
            return this;
        }

        public Builder toolbarColor(@ColorRes int color) {
            extras.putInt(EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public PickConfig build() {
            activity.startActivityForResult(new Intent(activity, PickPhotoActivity.class).putExtras(extras), PICK_REQUEST_CODE);
            return new PickConfig();
        }
    }
}
