// Stand-in for RongCloud IMKit 2.x io.rong.imkit.RongIM: the kit's entry over the in-memory RongIMClient.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static volatile RongIM INSTANCE = new RongIM();
    private static volatile UserInfoProvider userInfoProvider;
    private static volatile boolean cacheProvidedUserInfo;
    private static final Map<ConversationType, List<InputProvider.ExtendProvider>> extendProviders =
            Collections.synchronizedMap(new EnumMap<ConversationType, List<InputProvider.ExtendProvider>>(ConversationType.class));

    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();

    private Runnable unreadWatcher;

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
        INSTANCE = new RongIM();
        userInfoProvider = null;
        extendProviders.clear();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
            RongIMClient.getInstance().setCurrentUserId(userInfo.getUserId());
        }
    }

    /** Ignored: messages here are local, nothing is sent. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        userInfoCache.put(userInfo.getUserId(), userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    /** Cached info, else the app's provider (which may answer null and refresh the cache later). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = userInfoCache.get(userId);
        UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheProvidedUserInfo) userInfoCache.put(userId, info);
        }
        return info;
    }

    public static void resetInputExtensionProvider(ConversationType type, InputProvider.ExtendProvider... providers) {
        extendProviders.put(type, new ArrayList<>(Arrays.asList(providers)));
    }

    public static List<InputProvider.ExtendProvider> getInputExtensionProviders(ConversationType type) {
        List<InputProvider.ExtendProvider> list = extendProviders.get(type);
        return list == null ? new ArrayList<InputProvider.ExtendProvider>() : new ArrayList<>(list);
    }

    /** Reports the total unread of {@code types} now and whenever it changes. */
    public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener,
                                                       final ConversationType... types) {
        final RongIMClient client = RongIMClient.getInstance();
        if (unreadWatcher != null) client.removeChangeListener(unreadWatcher);
        unreadWatcher = null;
        if (listener == null) return;
        final int[] last = {client.getTotalUnreadCount(types)};
        unreadWatcher = () -> {
            int now = client.getTotalUnreadCount(types);
            if (now != last[0]) {
                last[0] = now;
                listener.onMessageIncreased(now);
            }
        };
        client.addChangeListener(unreadWatcher);
        listener.onMessageIncreased(last[0]);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    /** Opens rong://<package>/conversation/<type>?targetId=..&title=.. (the manifest routes it). */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri.Builder b = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) b.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, b.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
                              RongIMClient.ResultCallback<Message> callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            if (callback != null) callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message message = RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content, false);
        if (callback != null) callback.onSuccess(message);
    }

    /** Sends an image message from the current user: stored like the text messages (no upload here). */
    public void sendImageMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, RongIMClient.SendImageMessageCallback callback) {
        RongIMClient client = RongIMClient.getInstance();
        Message message = client.insertMessage(type, targetId, client.getCurrentUserId(), content, false);
        if (callback != null) callback.onSuccess(message);
    }

    public void getUnreadCount(ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        callback.onSuccess(RongIMClient.getInstance().getUnreadCount(type, targetId));
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        if (callback != null) callback.onSuccess(found);
    }

    public boolean removeConversation(ConversationType type, String targetId) {
        return RongIMClient.getInstance().removeConversation(type, targetId);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = RongIMClient.getInstance().setConversationToTop(type, targetId, isTop);
        if (callback != null) callback.onSuccess(found);
    }
}
