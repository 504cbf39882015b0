/*
 * Adds a camera button to the chat input's extension panel. Each click creates a fresh target
 * file, and the camera intent comes from MyUtil.captureIntent, which makes the directory and
 * grants write access. When the result comes back, the file's uri is sent as an image message to
 * the current conversation. The photo field links the click to the result and is cleared after
 * sending.
 */
package com.bravara.smart.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

/** The camera button of the chat input's extension panel: takes a photo and sends it into the conversation. */
public class CameraProvider extends InputProvider.ExtendProvider {

    /**
     * Request code for the capture; results carrying other codes are ignored by onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Set on each click and cleared once sent, so a second RESULT_OK without a new click sends
     * nothing.
     */
    private File photo;

    public CameraProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_camera);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        // The timestamp name gives each capture its own file under cache/camera; captureIntent
        // creates that directory.
        photo = new File(view.getContext().getCacheDir(), "camera/" + System.currentTimeMillis() + ".jpg");
        try {
            startActivityForResult(MyUtil.captureIntent(view.getContext(), photo), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app handles the capture intent; the user sees a toast and nothing is
            // sent.
            Toast.makeText(view.getContext(), "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || photo == null) {
            return;
        }
        Conversation conversation = getCurrentConversation();
        Uri uri = Uri.fromFile(photo);
        // The same file uri is passed as both uri arguments of ImageMessage.obtain.
        RongIM.getInstance().sendImageMessage(conversation.getConversationType(), conversation.getTargetId(),
                ImageMessage.obtain(uri, uri), null, null, null);
        photo = null;
    }
}
