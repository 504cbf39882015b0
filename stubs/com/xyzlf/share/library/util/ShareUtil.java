// Stand-in for the xyzlf share library's ShareUtil: shares through the system chooser (ACTION_SEND,
// text/plain) instead of the vendors' share SDKs, whatever the channel.
package com.xyzlf.share.library.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.xyzlf.share.library.bean.ShareEntity;

public class ShareUtil {
    public static void startShare(Activity activity, int channel, ShareEntity entity, int requestCode) {
        String text = entity.getContent() == null ? "" : entity.getContent();
        if (!TextUtils.isEmpty(entity.getUrl())) text = text.isEmpty() ? entity.getUrl() : text + "\n" + entity.getUrl();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, entity.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivityForResult(Intent.createChooser(send, entity.getTitle()), requestCode);
    }
}
