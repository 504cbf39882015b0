// Stand-in for RongCloud IMKit 2.x io.rong.imkit.fragment.ConversationListFragment: lists the stored
// conversations of the types named in its uri (value "true" = one aggregated row per type).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;
    private Uri uri;
    private final Runnable watcher = this::refresh;
    /** Pinned rows first, then the newest. */
    static final Comparator<UIConversation> TOP_THEN_NEWEST = (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
            : Long.compare(b.getUIConversationTime(), a.getUIConversationTime());

    public ConversationListFragment() {
    }

    public void setAdapter(ConversationListAdapter adapter) { this.adapter = adapter; }
    public ConversationListAdapter getAdapter() { return adapter; }
    public void setUri(Uri uri) { this.uri = uri; }
    public Uri getUri() { return uri; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        if (adapter != null) list.setAdapter(adapter);
        RongIMClient.getInstance().addChangeListener(watcher);
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(watcher);
        super.onDestroyView();
    }

    private void refresh() {
        if (adapter == null) return;
        List<UIConversation> rows = new ArrayList<>();
        Map<ConversationType, UIConversation> groups = new EnumMap<>(ConversationType.class);
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            String mode = uri == null ? "false" : uri.getQueryParameter(c.getConversationType().getName());
            if (mode == null) continue;
            UIConversation row = UIConversation.obtain(c);
            if ("true".equals(mode)) groups.put(c.getConversationType(), merge(groups.get(c.getConversationType()), row));
            else rows.add(row);
        }
        rows.addAll(groups.values());
        Collections.sort(rows, TOP_THEN_NEWEST);
        adapter.setConversations(rows);
    }

    /** Folds a conversation into its type's aggregated row. */
    private static UIConversation merge(UIConversation group, UIConversation row) {
        ConversationType type = row.getConversationType();
        if (group == null) group = new UIConversation(type, row.getConversationTargetId(), false, null, 0,
                aggregateTitle(type), "", 0);
        UIConversation newest = row.getUIConversationTime() >= group.getUIConversationTime() ? row : group;
        return new UIConversation(type, newest.getConversationTargetId(), group.isTop() || row.isTop(), null,
                group.getUnReadMessageCount() + row.getUnReadMessageCount(), group.getUIConversationTitle(),
                newest.getConversationContent(), newest.getUIConversationTime());
    }

    private static String aggregateTitle(ConversationType type) {
        return type == ConversationType.GROUP ? "群组" : type.getName();
    }
}
