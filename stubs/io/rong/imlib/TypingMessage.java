// Stand-in for RongCloud IMLib 2.x typing status (imported as io.rong.imlib.TypingMessage.TypingStatus).
package io.rong.imlib;

public final class TypingMessage {
    private TypingMessage() {
    }

    public static class TypingStatus {
        private final String typingContentType;

        public TypingStatus(String typingContentType) {
            this.typingContentType = typingContentType;
        }

        /** The object name (MessageTag value) of what the peer is typing. */
        public String getTypingContentType() { return typingContentType; }
    }
}
