/*
 * Shows the chat list screen by embedding RongIM's ConversationListFragment, aimed at a
 * conversation-list URI built from the app package, with its own Adapter drawing each row. For
 * every bound row the adapter asks the server through checkOrder, using the stored user token,
 * whether the conversation's target may be talked to. A non-zero errcode greys the row, clears
 * that target's private unread count and turns a tap into a payment prompt that opens PayActivity;
 * otherwise a tap starts a private chat. A long press offers removing the conversation or toggling
 * its pinned state through RongIM.
 */
package com.bravara.smart.fragment

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.activity.PayActivity
import com.bravara.smart.databinding.FragmentMessageBinding
import com.bravara.smart.databinding.ItemChatListBinding
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils

import io.rong.imkit.RongContext
import io.rong.imkit.RongIM
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imkit.model.UIConversation
import io.rong.imkit.widget.adapter.ConversationListAdapter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import java.text.SimpleDateFormat
import java.util.Date

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 聊天列表
 */
class MessageFragment : Fragment() {
    /**
     * The child commit in initChat runs asynchronously, so the returned root, which holds the
     * fm_content container, is in place by the time the list fragment is attached.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bind: FragmentMessageBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false)
        // The ConversationListFragment is added into fm_content once and kept across rebuilt views.
        initChat()
        return bind.root
    }

    //初始化聊天form
    fun initChat() {
        // The activity is needed for the package name below, so nothing is added while this
        // fragment is detached.
        if (activity == null) {
            return
        }
        // A new Adapter is made on every call and set on the list fragment, so even a reused
        // ConversationListFragment draws its rows with this file's code.
        val adapter = Adapter(this, RongContext.getInstance())
        // The as-cast with a nullable type turns an empty container into null, which the elvis
        // operator replaces with a fresh fragment.
        val fragment = childFragmentManager.findFragmentById(R.id.fm_content) as ConversationListFragment? ?: ConversationListFragment()
        fragment.adapter = adapter
        val uri = Uri.parse("rong://" + activity.applicationInfo.packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build()
        fragment.uri = uri
        // Adapter and uri are set even on an already added fragment, but it is never added to the
        // same container twice.
        if (fragment.isAdded) return
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fm_content, fragment)
        fragmentTransaction.commit()
    }


    /**
     * Replaces the library's row drawing with item_chat_list rows and adds a per-row server check
     * that decides whether tapping chats or asks for payment.
     */
    class Adapter(private val messageFragment: MessageFragment, context: Context) : ConversationListAdapter(context) {
        /**
         * Caches a row's views so bindView can reach them through the view tag; targetId records
         * which conversation the row currently shows.
         */
        class ViewHolder {
            var time: TextView? = null
            var content: TextView? = null
            var layout: View? = null
            var name: TextView? = null
            var avatar: SimpleDraweeView? = null
            var unReadMsgCountIcon: ImageView? = null
            var targetId: String? = null
        }

        /**
         * Inflates with the fragment's activity rather than the context argument, so it depends on
         * the fragment being attached.
         */
        override fun newView(context: Context?, position: Int, group: ViewGroup?): View {
            val bind = DataBindingUtil.inflate<ItemChatListBinding>(LayoutInflater.from(messageFragment.activity), R.layout.item_chat_list, group, false)
            val viewHolder = ViewHolder()
            viewHolder.avatar = bind.iclAvatar
            viewHolder.time = bind.iclTime
            viewHolder.content = bind.iclStatue
            viewHolder.unReadMsgCountIcon = bind.iclPoint
            viewHolder.layout = bind.iclItem
            viewHolder.name = bind.iclName
            // bindView casts this tag back to ViewHolder, so every row must come from this method.
            bind.root.tag = viewHolder
            return bind.root
        }

        override fun bindView(v: View?, position: Int, data: UIConversation?) {
            val holder = v?.tag as ViewHolder
            if (data == null) {
                return
            }
            // Rows are filled only for conversation types with a registered template; otherwise a
            // recycled row keeps its old contents.
            val template = RongContext.getInstance().getConversationTemplate(data.conversationType.getName())
            if (template != null) {
                // Set before the async check so the check's result can tell whether the row was
                // rebound to another conversation in the meantime.
                holder.targetId = data.conversationTargetId
                // Starts true, so a tap before the server answers opens the chat; the click
                // listener reads this captured variable at tap time and so sees the later answer.
                var isTalk = true
                // A request is sent on every bind, including each scroll back into view; it runs
                // on the io scheduler and is handled on the main thread because it touches views.
                // Errors and completion are ignored, so a failed call leaves isTalk true.
                BaseServer.instance.dataServer.checkOrder(UserPreference.upToken(messageFragment.activity), data.conversationTargetId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A null errcode also counts as refusal because null != 0; an errcode
                            // of 0 allows talking, while 1 or null blocks it.
                            if (it.errcode?.toInt() != 0) {
                                isTalk = false
                                // This result arrives after the selector background below is set,
                                // so the translucent grey (alpha 0x30) replaces it, unless the row
                                // shows another conversation by then.
                                if (holder.targetId == data.conversationTargetId)
                                    holder.layout?.setBackgroundColor(Color.parseColor("#309E9E9E"))
                                //清除聊天未读数
                                RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, data.conversationTargetId,
                                        object : RongIMClient.ResultCallback<Int>() {
                                            override fun onSuccess(count: Int?) {
                                                // Unread status is cleared only when the private
                                                // conversation with this target reports a positive
                                                // count; both callbacks ignore their result and
                                                // errors.
                                                if (count!! > 0)
                                                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, data.conversationTargetId,
                                                            object : RongIMClient.ResultCallback<Boolean>() {
                                                                override fun onSuccess(value: Boolean?) {
                                                                }

                                                                override fun onError(error: RongIMClient.ErrorCode?) {
                                                                }
                                                            })
                                            }

                                            override fun onError(error: RongIMClient.ErrorCode?) {
                                            }
                                        })
                            } else {
                                isTalk = true
                            }
                        }, {
                        }, {
                        })
                // This runs during binding, before the check answers, so it also resets any grey
                // left on a recycled row by an earlier result.
                if (data.isTop) {
                    holder.layout?.setBackgroundDrawable(messageFragment.activity.resources.getDrawable(R.drawable.rc_item_top_list_selector))
                } else {
                    holder.layout?.setBackgroundDrawable(messageFragment.activity.resources.getDrawable(R.drawable.rc_item_list_selector))
                }
                // The avatar is loaded from the conversation's iconUrl.
                holder.avatar?.setImageURI(data.iconUrl, null)

                // The badge is only shown or hidden; the number itself is never displayed.
                if (data.unReadMessageCount > 0) {
                    holder.unReadMsgCountIcon?.visibility = View.VISIBLE
                } else {
                    holder.unReadMsgCountIcon?.visibility = View.GONE
                }

                val title = data.uiConversationTitle

                // Replaces any listener left from an earlier binding of the recycled row.
                holder.layout?.setOnClickListener {
                    if (isTalk) {
                        RongIM.getInstance().startPrivateChat(messageFragment.activity, data.conversationTargetId, data.uiConversationTitle)
                    } else {
                        // Blocked targets get a dialog; only its positive button opens
                        // PayActivity, passing the target id as the doctorid extra, and negation
                        // does nothing.
                        DialogUtils.openPaySuccess(messageFragment.activity, object : DialogUtils.OnClickListener {
                            override fun positive(value: String?) {
                                val intent = Intent(messageFragment.activity, PayActivity::class.java)
                                intent.putExtra("doctorid", data.conversationTargetId)
                                messageFragment.startActivity(intent)
                            }

                            override fun negation() {
                            }
                        })
                    }
                }
                holder.content?.text = data.conversationContent
                holder.name?.text = title
                // A formatter is made on each bind and the pattern drops the date, so a message
                // from yesterday at 09:05 and one from today at 09:05 both show 09:05.
                val sdf = SimpleDateFormat("HH:mm")
                val srcDate = Date(data.uiConversationTime)
                val time = sdf.format(srcDate)
                holder.time?.text = time
                //长按 删除或置顶
                holder.layout?.setOnLongClickListener {
                    // The dialog's positive button removes the conversation, while negation
                    // toggles pinning.
                    DialogUtils.openChat(messageFragment.activity, object : DialogUtils.OnClickListener {
                        override fun positive(value: String?) {
                            RongIM.getInstance().removeConversation(data.conversationType, data.conversationTargetId)
                        }

                        override fun negation() {
                            // Passing !data.isTop flips the current state: a pinned row is
                            // unpinned, an unpinned one pinned.
                            RongIM.getInstance().setConversationToTop(data.conversationType, data.conversationTargetId, !data.isTop,
                                    object : RongIMClient.ResultCallback<Boolean>() {
                                        override fun onSuccess(aBoolean: Boolean?) {
                                            // data is the object captured at bind time, so isTop
                                            // still holds the old state here; true means the row
                                            // was just unpinned, hence the cancel-top text.
                                            if (data.isTop) {
                                                Toast.makeText(RongContext.getInstance(), messageFragment.getString(R.string.rc_conversation_list_popup_cancel_top), Toast.LENGTH_SHORT).show()
                                            } else {
                                                Toast.makeText(RongContext.getInstance(), messageFragment.getString(R.string.rc_conversation_list_dialog_set_top), Toast.LENGTH_SHORT).show()
                                            }
                                        }

                                        override fun onError(e: RongIMClient.ErrorCode) {

                                        }
                                    })
                        }
                    })
                    // Returning true consumes the long press so the click listener does not fire
                    // as well.
                    true
                }
            }
        }
    }
}
