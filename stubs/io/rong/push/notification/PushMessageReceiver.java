// Stand-in for RongCloud push 2.x io.rong.push.notification.PushMessageReceiver: turns the push
// broadcasts into the two callbacks; when a callback answers false it does the default (arrived: a
// notification whose tap sends MESSAGE_CLICKED back here; clicked: open the conversation).
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

/**
 * Turns the broadcast's string extras into one PushNotificationMessage, with a missing or unknown
 * type becoming private, and passes it to the callback for its action; when arrival answers false,
 * a notification is posted whose tap rebroadcasts the same extras to this class as
 * MESSAGE_CLICKED.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MI_MESSAGE_ARRIVED = "io.rong.push.intent.MI_MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String ACTION_MI_MESSAGE_CLICKED = "io.rong.push.intent.MI_MESSAGE_CLICKED";
    /** String extras of the broadcast; conversationType is a type name such as "private". */
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_PUSH_TITLE = "pushTitle";
    public static final String EXTRA_PUSH_CONTENT = "pushContent";
    private static final String CHANNEL_ID = "rc_notification_id";

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConversationType type = ConversationType.of(intent.getStringExtra(EXTRA_CONVERSATION_TYPE));
        PushNotificationMessage message = new PushNotificationMessage(type != null ? type : ConversationType.PRIVATE,
                intent.getStringExtra(EXTRA_TARGET_ID), intent.getStringExtra(EXTRA_PUSH_TITLE),
                intent.getStringExtra(EXTRA_PUSH_CONTENT));
        if (ACTION_MESSAGE_ARRIVED.equals(action) || ACTION_MI_MESSAGE_ARRIVED.equals(action)) {
            if (!onNotificationMessageArrived(context, message)) notify(context, intent, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(action) || ACTION_MI_MESSAGE_CLICKED.equals(action)) {
            if (!onNotificationMessageClicked(context, message) && message.getTargetId() != null)
                RongIM.getInstance().startConversation(context, message.getConversationType(),
                        message.getTargetId(), message.getPushTitle());
        }
    }

    private void notify(Context context, Intent pushed, PushNotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Intent click = new Intent(pushed).setAction(ACTION_MESSAGE_CLICKED).setClass(context, getClass());
        // The target's hash serves as both notification id and request code, so a target's next
        // push replaces its notification; a null target uses 0.
        int id = message.getTargetId() == null ? 0 : message.getTargetId().hashCode();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL_ID);
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(TextUtils.isEmpty(message.getPushTitle())
                        ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : message.getPushTitle())
                .setContentText(message.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true);
        nm.notify(id, b.build());
    }
}
