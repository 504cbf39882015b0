// Stand-in for RongCloud IMLib 2.x io.rong.message.TextMessage: a text message body.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    /**
     * No extra field, unlike the SDK's TextMessage.
     */
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() { return content; }
}
