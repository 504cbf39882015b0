// Stand-in for RongCloud IMKit 2.x io.rong.imkit.model.UIConversation: one row of the conversation list.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Fields are final and there are no setters, unlike the SDK's UIConversation, whose fields have
 * setters.
 */
public class UIConversation {
    private final ConversationType conversationType;
    private final String conversationTargetId;
    private final boolean top;
    private final Uri iconUrl;
    private final int unReadMessageCount;
    private final String uiConversationTitle;
    private final CharSequence conversationContent;
    private final long uiConversationTime;

    public UIConversation(ConversationType type, String targetId, boolean top, Uri iconUrl, int unread,
                          String title, CharSequence content, long time) {
        this.conversationType = type;
        this.conversationTargetId = targetId;
        this.top = top;
        this.iconUrl = iconUrl;
        this.unReadMessageCount = unread;
        this.uiConversationTitle = title;
        this.conversationContent = content;
        this.uiConversationTime = time;
    }

    /** A row for a stored conversation; title and icon come from the user info (else the target id). */
    public static UIConversation obtain(Conversation c) {
        UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
        String title = info != null && info.getName() != null ? info.getName() : c.getTargetId();
        Message latest = c.getLatestMessage();
        return new UIConversation(c.getConversationType(), c.getTargetId(), c.isTop(),
                info == null ? null : info.getPortraitUri(), c.getUnreadMessageCount(), title,
                latest == null ? "" : summary(latest.getContent()), c.getSentTime());
    }

    /** The text a list shows for a message body. */
    public static CharSequence summary(MessageContent content) {
        // Each body type gets fixed text here, and any other type gives an empty string; the SDK
        // asks the provider registered for the message type for its summary.
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof VoiceMessage) return "[语音]";
        if (content instanceof ImageMessage) return "[图片]";
        return "";
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getConversationTargetId() { return conversationTargetId; }
    public boolean isTop() { return top; }
    public Uri getIconUrl() { return iconUrl; }
    public int getUnReadMessageCount() { return unReadMessageCount; }
    public String getUIConversationTitle() { return uiConversationTitle; }
    public CharSequence getConversationContent() { return conversationContent; }
    public long getUIConversationTime() { return uiConversationTime; }
}
