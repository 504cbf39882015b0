// Stand-in for RongCloud IMKit 2.x io.rong.imkit.fragment.ConversationFragment: one conversation's
// messages, a text input with a send button, and the extension buttons registered for its type.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private ConversationType type;
    private String targetId;
    private ArrayAdapter<String> messages;
    private final Runnable watcher = this::refresh;
    private InputProvider waiting;

    public ConversationFragment() {
    }

    /** rong://<package>/conversation/<type>?targetId=.. */
    public void setUri(Uri uri) { this.uri = uri; }
    public Uri getUri() { return uri; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = getActivity();
        type = null;
        if (uri != null && uri.getLastPathSegment() != null) {
            type = ConversationType.of(uri.getLastPathSegment());
            targetId = uri.getQueryParameter("targetId");
        }
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(ctx);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messages = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1);
        list.setAdapter(messages);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout input = new LinearLayout(ctx);
        final EditText text = new EditText(ctx);
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String s = text.getText().toString().trim();
            if (s.isEmpty() || type == null || targetId == null) return;
            RongIMClient client = RongIMClient.getInstance();
            client.insertMessage(type, targetId, client.getCurrentUserId(), new TextMessage(s), false);
            text.setText("");
        });
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        input.addView(send);
        root.addView(input);

        if (type != null) {
            LinearLayout plugins = new LinearLayout(ctx);
            for (final InputProvider.ExtendProvider p : RongIM.getInputExtensionProviders(type)) {
                Button b = new Button(ctx);
                b.setText(p.obtainPluginTitle(ctx));
                b.setCompoundDrawablesWithIntrinsicBounds(null, p.obtainPluginDrawable(ctx), null, null);
                b.setOnClickListener(v -> {
                    p.setCurrentConversation(this, new Conversation(type, targetId));
                    p.onPluginClick(v);
                });
                plugins.addView(b);
            }
            root.addView(plugins);
        }
        RongIMClient.getInstance().addChangeListener(watcher);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(watcher);
        super.onDestroyView();
    }

    /** A plugin's request: its result goes back to that plugin. */
    public void startActivityFromProvider(InputProvider provider, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        waiting = provider;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputProvider provider = waiting;
        waiting = null;
        if (provider != null) provider.onActivityResult(requestCode, resultCode, data);
    }

    /** Shows the messages; an open conversation has nothing unread. */
    private void refresh() {
        if (type == null || targetId == null) return;
        RongIMClient client = RongIMClient.getInstance();
        client.clearMessagesUnreadStatus(type, targetId);
        messages.clear();
        for (Message m : client.getHistoryMessages(type, targetId)) {
            UserInfo sender = RongIM.getInstance().getUserInfo(m.getSenderUserId());
            String name = sender != null && sender.getName() != null ? sender.getName() : m.getSenderUserId();
            messages.add(name + ": " + UIConversation.summary(m.getContent()));
        }
    }
}
