// Stand-in for RongCloud push 2.x io.rong.push.notification.PushNotificationMessage: what a push carries.
package io.rong.push.notification;

import io.rong.imlib.model.Conversation.ConversationType;

/**
 * Only four fields; the SDK's also carries push data, sender id and more.
 */
public class PushNotificationMessage {
    private final ConversationType conversationType;
    private final String targetId;
    private final String pushTitle;
    private final String pushContent;

    public PushNotificationMessage(ConversationType conversationType, String targetId, String pushTitle, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public String getPushTitle() { return pushTitle; }
    public String getPushContent() { return pushContent; }
}
