// Stand-in for RongCloud IMLib 2.x io.rong.imlib.RongIMClient: an in-memory IM client. Conversations and
// messages live in this JVM; receive(...) plays the IM server delivering a peer's message.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongIMClient {

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();
        public abstract void onSuccess(String userId);
        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);
        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Only onSuccess here; the SDK's callback also has onAttached, onProgress and onError.
     */
    public abstract static class SendImageMessageCallback {
        public abstract void onSuccess(Message message);
    }

    public enum ErrorCode {
        /**
         * One code here; the SDK's ErrorCode has many, each with an int value.
         */
        PARAMETER_ERROR
    }

    public interface ConnectionStatusListener {
        /**
         * This stub has no onChanged(ConnectionStatus) callback, and only three states; the SDK's
         * listener has both, with more states such as being kicked offline.
         */
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED }
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    private static volatile RongIMClient INSTANCE = new RongIMClient();
    private static volatile TypingStatusListener typingStatusListener;

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private volatile String connectedUserId;
    private volatile String currentUserId;

    private RongIMClient() {
    }

    /** Starts the client of a new app process: nothing stored, nothing listening, not connected. */
    public static void init(Context context) {
        INSTANCE = new RongIMClient();
        typingStatusListener = null;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Connects: an empty token is refused; otherwise the user id is the current user's id or the token. */
    public static void connect(final String token, final ConnectCallback callback) {
        // Any non-empty token connects at once and serves as the user id; the SDK sends the token
        // to the server, which gives the user id or answers onTokenIncorrect.
        final RongIMClient client = INSTANCE;
        if (TextUtils.isEmpty(token)) {
            if (callback != null) post(callback::onTokenIncorrect);
            return;
        }
        client.connectedUserId = token;
        client.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        final String userId = client.getCurrentUserId();
        if (callback != null) post(() -> callback.onSuccess(userId));
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId != null ? currentUserId : connectedUserId;
    }

    /** Set by RongIM.setCurrentUserInfo. */
    public void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /**
     * Test-facing: what the IM server does when the peer {@code targetId} sends {@code content}.
     * The message is stored as unread; views and listeners hear of it on the main thread.
     */
    public static Message receive(final ConversationType type, final String targetId, MessageContent content) {
        Message message = INSTANCE.insertMessage(type, targetId, targetId, content, true);
        runOnMain(() -> {
            TypingStatusListener l = typingStatusListener;
            if (l != null) l.onTypingStatusChanged(type, targetId, Collections.<TypingMessage.TypingStatus>emptyList());
        });
        return message;
    }

    /**
     * Test-facing: what the IM server does when the peer {@code targetId} is typing content of the given
     * object names (e.g. "RC:TxtMsg"); none means the peer stopped typing.
     */
    public static void typing(final ConversationType type, final String targetId, String... contentTypes) {
        final List<TypingMessage.TypingStatus> set = new ArrayList<>();
        for (String t : contentTypes) set.add(new TypingMessage.TypingStatus(t));
        runOnMain(() -> {
            TypingStatusListener l = typingStatusListener;
            if (l != null) l.onTypingStatusChanged(type, targetId, set);
        });
    }

    /** Stores a message (creating the conversation); {@code unread} counts it as not yet read. */
    public Message insertMessage(ConversationType type, String targetId, String senderUserId,
                                 MessageContent content, boolean unread) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null)
            throw new IllegalArgumentException("type, targetId and content are required");
        Message message = new Message(type, targetId, senderUserId, content, System.currentTimeMillis());
        synchronized (this) {
            String key = key(type, targetId);
            Conversation c = conversations.get(key);
            if (c == null) {
                c = new Conversation(type, targetId);
                conversations.put(key, c);
                messages.put(key, new ArrayList<Message>());
            }
            messages.get(key).add(message);
            c.setLatestMessage(message);
            if (unread) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        notifyChanged();
        return message;
    }

    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized Conversation getConversation(ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    public synchronized List<Message> getHistoryMessages(ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public synchronized int getUnreadCount(ConversationType type, String targetId) {
        Conversation c = conversations.get(key(type, targetId));
        return c == null ? 0 : c.getUnreadMessageCount();
    }

    /** Total unread of the given types. */
    public synchronized int getTotalUnreadCount(ConversationType... types) {
        int total = 0;
        for (Conversation c : conversations.values())
            for (ConversationType t : types)
                if (c.getConversationType() == t) total += c.getUnreadMessageCount();
        return total;
    }

    /** Returns whether the conversation exists. */
    public boolean clearMessagesUnreadStatus(ConversationType type, String targetId) {
        boolean changed;
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            if (c == null) return false;
            changed = c.getUnreadMessageCount() != 0;
            c.setUnreadMessageCount(0);
        }
        if (changed) notifyChanged();
        return true;
    }

    public boolean removeConversation(ConversationType type, String targetId) {
        synchronized (this) {
            String key = key(type, targetId);
            messages.remove(key);
            if (conversations.remove(key) == null) return false;
        }
        notifyChanged();
        return true;
    }

    public boolean setConversationToTop(ConversationType type, String targetId, boolean top) {
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            if (c == null) return false;
            c.setTop(top);
        }
        notifyChanged();
        return true;
    }

    /** The IMKit views and the unread listener watch the store through these. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    public void notifyChanged() {
        runOnMain(() -> {
            for (Runnable r : changeListeners) r.run();
        });
    }

    private static String key(ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else post(r);
    }
}
