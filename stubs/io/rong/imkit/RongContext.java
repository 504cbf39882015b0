// Stand-in for RongCloud IMKit 2.x io.rong.imkit.RongContext: the kit's context (wraps the application).
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imlib.model.Conversation.ConversationType;

public class RongContext extends ContextWrapper {

    /** The conversation types the kit can show. */
    public static final class ConversationTemplate {
    }

    private static volatile RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new RongContext(app != null ? app : context);
    }

    /** Null until RongIM.init has run. */
    public static RongContext getInstance() {
        return instance;
    }

    public ConversationTemplate getConversationTemplate(String typeName) {
        for (ConversationType t : new ConversationType[]{ConversationType.PRIVATE, ConversationType.GROUP,
                ConversationType.DISCUSSION, ConversationType.SYSTEM})
            if (t.getName().equals(typeName)) return new ConversationTemplate();
        return null;
    }
}
