/*
 * Offers an update by showing a dialog with the given description and two buttons. Confirming
 * hands downloadUrl to whatever app handles ACTION_VIEW, and declining just closes the dialog.
 */
package com.bravara.smart.util.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class UpdateChecker {

    /** Shows the "new version" dialog; confirming opens downloadUrl to download the APK. */
    public static void checkForDialog(final Activity activity, String des, final String downloadUrl) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(des)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // An empty or null url only dismisses the dialog, because nothing is started.
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
