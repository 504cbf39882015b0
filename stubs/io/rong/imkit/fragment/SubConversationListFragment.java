// Stand-in for RongCloud IMKit 2.x io.rong.imkit.fragment.SubConversationListFragment: the conversations
// of one aggregated type (query "type" of the hosting activity's intent data); a tap opens one.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

/**
 * Lists the conversations whose type matches the "type" query of the activity's intent data as
 * two-line text rows (title with unread count, then content), rebuilt on every change notice and
 * sorted by ConversationListFragment's comparator; a tap starts that conversation.
 */
public class SubConversationListFragment extends Fragment {
    private ConversationType type;
    private ArrayAdapter<String> titles;
    private final List<UIConversation> rows = new ArrayList<>();
    private final Runnable watcher = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        String name = data == null ? null : data.getQueryParameter("type");
        type = ConversationType.of(name);
        ListView list = new ListView(getActivity());
        titles = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(titles);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation row = rows.get(position);
            RongIM.getInstance().startConversation(getActivity(), row.getConversationType(),
                    row.getConversationTargetId(), row.getUIConversationTitle());
        });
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
        rows.clear();
        for (Conversation c : RongIMClient.getInstance().getConversationList())
            if (c.getConversationType() == type) rows.add(UIConversation.obtain(c));
        Collections.sort(rows, ConversationListFragment.TOP_THEN_NEWEST);
        titles.clear();
        for (UIConversation r : rows)
            titles.add(r.getUIConversationTitle() + (r.getUnReadMessageCount() > 0 ? " (" + r.getUnReadMessageCount() + ")" : "")
                    + "\n" + r.getConversationContent());
    }
}
