/*
 * Small static helpers for hashing text, hiding the keyboard and building a camera capture intent.
 * captureIntent is shared by CameraProvider and PickPhotoActivity. It expects the photo file to be
 * under the cache camera directory that both callers use, and the file must be reachable through
 * the app's FileProvider.
 */
package com.bravara.smart.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyUtil {

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes the byte unsigned, so -1 prints as ff instead of a sign-extended
                // value. %02x pads 0x0a to 0a, so 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required of every Java platform, so this rethrow only fires on a broken
            // runtime.
            throw new IllegalStateException(e);
        }
    }

    /** Hides the soft keyboard of the focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The camera's capture intent: it writes the photo to {@code photo} (under cache/camera) through the FileProvider. */
    public static Intent captureIntent(Context context, File photo) {
        // The camera app cannot create directories in this app's cache, so the parent is made here
        // first.
        photo.getParentFile().mkdirs();
        // The authority is the package name plus .fileprovider, and getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        // The write grant lets the camera app save to the content uri; without it, the capture
        // cannot write the file.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
