// Stand-in for RongCloud IMKit 2.x io.rong.imkit.widget.provider.InputProvider: input-panel plugins.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {
    private ConversationFragment fragment;
    private Conversation currentConversation;

    /**
     * The context is dropped here, so there is no getContext(), unlike the SDK's InputProvider,
     * which keeps it.
     */
    public InputProvider(RongContext context) {
    }

    /** Set by the ConversationFragment whose input this plugin is used in. */
    public void setCurrentConversation(ConversationFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.currentConversation = conversation;
    }

    public Conversation getCurrentConversation() {
        return currentConversation;
    }

    /** Starts through the conversation's fragment, which hands the result to {@link #onActivityResult}. */
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityFromProvider(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A button of the conversation's extension row (see ConversationFragment). */
    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
