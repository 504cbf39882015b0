// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.Message: a stored message.
package io.rong.imlib.model;

public class Message {
    private final String senderUserId;
    private final MessageContent content;
    private final long sentTime;

    /**
     * Drops type and target id, which the SDK's Message keeps.
     */
    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageContent content, long sentTime) {
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public String getSenderUserId() { return senderUserId; }
    public MessageContent getContent() { return content; }
    public long getSentTime() { return sentTime; }
}
