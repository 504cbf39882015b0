/*
 * Opens a chat conversation screen built from the launching intent's data URI. The last path
 * segment gives the conversation type, and the targetId and title query parameters give the rest.
 * If the chat client reports DISCONNECTED, the screen reconnects first with the stored token and
 * marks connectState false, and setup in getIntentData waits for success; otherwise setup runs at
 * once. Setup embeds a ConversationFragment and registers a typing listener that changes the
 * title, and onDestroy clears that listener. When connectState is false, leaving by the toolbar or
 * the back key also starts MainActivity.
 */
package com.bravara.smart.chat

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.widget.Toast
import com.bravara.smart.R
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.databinding.ActivityChatRoomBinding
import com.bravara.smart.model.bean.UserPreference
import io.rong.imkit.RongIM
import io.rong.imkit.fragment.ConversationFragment
import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.TypingMessage.TypingStatus
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage
import java.util.Locale

class ChatRoomActivity : AppCompatActivity() {

    var bind: ActivityChatRoomBinding? = null
    private var mTargetId: String? = null
    private var mTargetIds: String? = null
    private var mConversationType: Conversation.ConversationType? = null
    private var title: String? = null
    /**
     * This stays true unless this screen had to reconnect, and it decides whether leaving reopens
     * MainActivity.
     */
    var connectState: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bind = DataBindingUtil.setContentView(this, R.layout.activity_chat_room)

        // Any status other than DISCONNECTED skips reconnecting and sets up the conversation
        // immediately.
        if (RongIM.getInstance() != null && RongIM.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
            connectState = false
            RongIM.connect(UserPreference.getToken(this), object : RongIMClient.ConnectCallback() {
                override fun onTokenIncorrect() {
                    Toast.makeText(this@ChatRoomActivity, "连接聊天服务器错误", Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(s: String) {
                    // Conversation setup waits for a successful connection, unless the screen was
                    // left meanwhile. On either error only a toast shows, and no title or fragment
                    // is added.
                    if (!isFinishing) getIntentData(intent)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    Toast.makeText(this@ChatRoomActivity, "连接聊天服务器错误", Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            getIntentData(intent)
        }


    }

    private fun getIntentData(intent: Intent) {
        mTargetId = intent.data.getQueryParameter("targetId")
        mTargetIds = intent.data.getQueryParameter("targetIds")
        title = intent.data.getQueryParameter("title").toString()

        bind!!.acrTitle.text = title

        bind!!.acrToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.acrToolbar.setNavigationOnClickListener {
            if (!connectState) {
                val mainIntent = Intent(this@ChatRoomActivity, MainActivity::class.java)
                startActivity(mainIntent)
            }
            this@ChatRoomActivity.finish()
        }


        val type = intent.data.lastPathSegment
        // For example, a segment "private" becomes "PRIVATE" before the enum lookup, and a segment
        // matching no constant makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.getDefault()))
        enterFragment(mConversationType, mTargetId)

        // The listener is registered on the client as a whole, not on this view, so onDestroy must
        // clear it.
        RongIMClient.setTypingStatusListener(object : RongIMClient.TypingStatusListener {
            override fun onTypingStatusChanged(type: Conversation.ConversationType?, targetId: String?, typingStatusSet: Collection<TypingStatus>) {
                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type == mConversationType && targetId == mTargetId) {
                    //count表示当前会话中正在输入的用户数量，大于0就给予显示
                    val count = typingStatusSet.size
                    if (count > 0) {
                        val iterator = typingStatusSet.iterator()
                        // Only the first typing status in the set decides which message is shown.
                        val contentType = iterator.next().typingContentType
                        // The content type is compared with the MessageTag values declared on
                        // TextMessage and VoiceMessage, and any other type leaves the title as it
                        // is.
                        val textTag = TextMessage::class.java.getAnnotation(MessageTag::class.java)

                        val voiceTag = VoiceMessage::class.java.getAnnotation(MessageTag::class.java)
                        if (contentType == textTag.value) {
                            bind!!.acrTitle.text = "对方正在输入..."
                        } else if (contentType == voiceTag.value) {
                            bind!!.acrTitle.text = "对方正在讲话..."
                        }
                    } else {
                        // With nobody typing, the title from the intent comes back.
                        bind!!.acrTitle.text = title
                    }
                }
            }
        })
    }

    private fun enterFragment(mConversationType: Conversation.ConversationType?, mTargetId: String?) {

        val fragment = ConversationFragment()

        val uri = Uri.parse("rong://" + applicationInfo.packageName).buildUpon()

                .appendPath("conversation").appendPath(mConversationType?.getName()?.toLowerCase())

                .appendQueryParameter("targetId", mTargetId).build()

        fragment.uri = uri

        val transaction = supportFragmentManager.beginTransaction()
        // The fragment goes into the acr_conversation container, and a new one is added each time
        // setup runs.
        transaction.add(R.id.acr_conversation, fragment)
        transaction.commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back does what the toolbar arrow does. The method returns false for every key and never
        // calls the superclass.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            if (!connectState) {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing it stops later typing events from updating this closed screen's binding.
        RongIMClient.setTypingStatusListener(null)
    }
}
