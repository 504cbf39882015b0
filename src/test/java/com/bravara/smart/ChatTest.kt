/*
 * Drives the conversation list on MainActivity and ChatRoomActivity through RongIMClient, with
 * incoming messages and typing injected by RongIMClient.receive and typing. The conversations
 * helper marks 102 paid, seeds one message per peer and dismisses the notice that opens first, so
 * each test starts from the list. Rows are found by text with row, whose wait also covers the
 * asynchronous order check that decides between chat and pay. Other tests cover the room's
 * connection, typing title, camera plug-in, leaving early and recreation.
 */
package com.bravara.smart

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.activity.PayActivity
import com.bravara.smart.chat.ChatRoomActivity
import com.bravara.smart.chat.ChatSubActivity
import com.bravara.smart.fragment.MessageFragment
import io.rong.imkit.RongIM
import io.rong.imkit.fragment.ConversationFragment
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType.GROUP
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The conversation list and the chat room. */
class ChatTest : AppTest() {
    private val im get() = RongIMClient.getInstance()

    private fun conversations(uid: String, vararg peers: String): MainActivity {
        // Only 102 is marked paid for the logged-in user, so in these tests 102's row opens the
        // chat and the other peers take the unpaid path.
        server.markPaid(uid, "102")
        // Each peer gets one incoming text "来自<peer>" before launch, so it shows as a row with one
        // unread message.
        for (p in peers) RongIMClient.receive(PRIVATE, p, TextMessage("来自$p"))
        val main = launch(MainActivity::class.java)
        // the paid order makes the main screen tell of the related doctor; that notice goes first
        waitFor("notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        return main
    }

    /** The row (icl_item) showing [text], once its order check has answered. */
    private fun row(main: MainActivity, text: String): View =
        row(main.findViewById(R.id.fm_content).let { (it as android.view.ViewGroup).getChildAt(0) } as ListView, text)

    private fun longPress(main: MainActivity, text: String, button: Int) {
        // The long press opens a dialog whose buttons the caller picks by id. The waitFor { true }
        // afterwards lets the change reach the list.
        row(main, text).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        waitFor { true }
    }

    @Test fun rowsOpenChatOrPayAndLongPressRemovesOrPins() {
        val main = conversations(login(), "101", "102")
        // The row for unpaid 101 takes the 0x309E9E9E background once its order check has
        // answered.
        waitFor("order checked") { (row(main, "来自101").background as? ColorDrawable)?.color == 0x309E9E9E }
        row(main, "来自102").performClick()
        val chat = shadowOf(main).nextStartedActivity
        // resolveActivity matches the intent through the package manager, so this holds even when
        // the intent has no explicit component.
        assertEquals(ChatRoomActivity::class.java.name, chat.resolveActivity(main.packageManager).className)
        assertEquals("102", chat.data!!.getQueryParameter("targetId"))

        // rows rebind on store changes, and a rebound row opens the chat until its own check answers: tap until the pay dialog
        waitFor("pay dialog") { row(main, "来自101").performClick(); shadowOf(main).nextStartedActivity == null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        val pay = shadowOf(main).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals("101", pay.getStringExtra("doctorid"))

        // negivate pins the conversation on top and positive removes it, as the asserts after each
        // call show.
        longPress(main, "来自102", R.id.negivate)
        assertTrue(im.getConversation(PRIVATE, "102").isTop)
        assertEquals(main.getString(R.string.rc_conversation_list_dialog_set_top), ShadowToast.getTextOfLatestToast())
        longPress(main, "来自101", R.id.positive)
        assertNull(im.getConversation(PRIVATE, "101"))
        // The store drops 101 at once, but the list shows it until it rebinds.
        waitFor("removed") { "来自101" !in texts(main.findViewById(R.id.fm_content)) }
    }

    @Test fun unpaidRowsLoseTheirUnreadCount() {
        val main = conversations(login(), "101", "102", "105")
        // Unpaid 101 and 105 lose their unread counts, while paid 102 keeps its 1 and its
        // icl_point dot.
        waitFor("cleared") { im.getUnreadCount(PRIVATE, "101") == 0 && im.getUnreadCount(PRIVATE, "105") == 0 }
        assertEquals(1, im.getUnreadCount(PRIVATE, "102"))
        assertEquals(View.VISIBLE, row(main, "来自102").findViewById<View>(R.id.icl_point).visibility)
    }

    /**
     * Target and title travel as query parameters of the rong URI. The title is what the room
     * shows once connected.
     */
    private fun roomIntent(target: String, title: String) =
            Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.bravara.smart/conversation/private?targetId=$target&title=$title"))

    private fun room(target: String, title: String) = launch(ChatRoomActivity::class.java, roomIntent(target, title))

    @Test fun chatRoomReconnectsShowsTypingAndGoesBack() {
        login()
        // Login alone leaves the IM client disconnected. Opening the room connects it, and the
        // title is set only then, so the title wait is also the connection wait.
        assertEquals("DISCONNECTED", im.currentConnectionStatus.name)
        val a = room("102", "李敏")
        waitFor("connected") { a.bind!!.acrTitle.text == "李敏" }
        assertEquals("CONNECTED", im.currentConnectionStatus.name)
        val f = a.supportFragmentManager.findFragmentById(R.id.acr_conversation) as ConversationFragment
        assertEquals("102", f.uri.getQueryParameter("targetId"))

        // Typing from this PRIVATE peer swaps the title: RC:TxtMsg gives the typing text and
        // RC:VcMsg the speaking text. Another peer, or a GROUP with the same id, leaves it alone,
        // and a real message from the peer restores the name.
        RongIMClient.typing(PRIVATE, "102", "RC:TxtMsg")
        assertEquals("对方正在输入...", a.bind!!.acrTitle.text)
        RongIMClient.typing(PRIVATE, "102", "RC:VcMsg")
        assertEquals("对方正在讲话...", a.bind!!.acrTitle.text)
        RongIMClient.typing(PRIVATE, "101", "RC:TxtMsg")
        RongIMClient.typing(GROUP, "102", "RC:TxtMsg")
        assertEquals("对方正在讲话...", a.bind!!.acrTitle.text)
        RongIMClient.receive(PRIVATE, "102", TextMessage("好的"))
        assertEquals("李敏", a.bind!!.acrTitle.text)

        // This room made its own connection, and back starts MainActivity. The pre-connected room
        // below only closes.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
        assertEquals(MainActivity::class.java.name, started(a))
    }

    @Test fun cameraPhotoIsSentIntoTheConversation() {
        val uid = login()
        launch(MainActivity::class.java) // connects and sets the camera plug-in
        waitFor("connected") { im.currentConnectionStatus.name == "CONNECTED" }
        val a = room("102", "李敏")
        waitFor { true }
        val f = a.supportFragmentManager.findFragmentById(R.id.acr_conversation)!!
        // The plug-in bar is taken as the fragment view's last child and the camera button as its
        // first child. The text check fails if that layout changes.
        val shoot = (f.view as ViewGroup).let { it.getChildAt(it.childCount - 1) as ViewGroup }.getChildAt(0) as Button
        assertEquals("拍照", shoot.text)
        shoot.performClick()
        // A cancelled capture writes nothing and must send nothing. The OK capture must send one
        // ImageMessage whose localUri decodes to the 800-wide photo.
        camera(a, Activity.RESULT_CANCELED)
        assertTrue(im.getHistoryMessages(PRIVATE, "102").isEmpty())
        shoot.performClick()
        camera(a)
        val sent = im.getHistoryMessages(PRIVATE, "102").single()
        assertEquals(uid, sent.senderUserId)
        assertEquals(800, BitmapFactory.decodeFile((sent.content as ImageMessage).localUri.path).width)
        // The message is in the store at once, but its row text shows only after the list updates.
        waitFor("shown") { texts(f.view!!).any { it.endsWith(": [图片]") } }
    }

    @Test fun connectedRoomJustClosesAndGroupsListInSubActivity() {
        login()
        // Connecting before the room opens is the case where leaving starts no activity.
        RongIM.connect("token", null)
        val a = room("102", "李敏")
        a.bind!!.acrToolbar.getChildAt(1).performClick() // navigation arrow
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)

        // A GROUP conversation must show in the sub-list opened by the type=group link, found by
        // its id among the window's texts.
        RongIMClient.receive(GROUP, "g1", TextMessage("群消息"))
        val sub: Activity = launch(ChatSubActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.bravara.smart/subconversationlist?type=group")))
        waitFor("group row") { "g1" in texts(sub.window.decorView).joinToString() }
    }

    @Test fun listShownOnceAfterRecreate() {
        login()
        RongIMClient.receive(PRIVATE, "101", TextMessage("来自101"))
        // recreate() moves the lifecycle into a new MainActivity after the first showed the row. A
        // child count of 1 on fm_content shows the list was added only once.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { row(it.get(), "来自101") }.recreate().get()
        row(main, "来自101")
        assertEquals(1, (main.findViewById(R.id.fm_content) as ViewGroup).childCount)
    }

    @Test fun lateOrderCheckSparesARecycledRow() {
        val main = conversations(login(), "101", "102")
        val list = (main.findViewById(R.id.fm_content) as ViewGroup).getChildAt(0) as ListView
        row(main, "来自101")
        val adapter = list.adapter as MessageFragment.Adapter
        // Gives the adapter position of the item with that target id; first throws if there is
        // none.
        val at = { id: String -> (0 until adapter.count).first { adapter.getItem(it).conversationTargetId == id } }
        val v = adapter.getView(at("101"), null, list)
        // The view first bound for 101 is rebound to 102 before 101's check answers. After the
        // sleep and a looper pass, that late answer must not paint the unpaid background onto a
        // view now showing 102.
        adapter.getView(at("102"), v, list) // before the check of 101 answers
        Thread.sleep(500)
        waitFor { true }
        assertNotEquals(0x309E9E9E, (v.background as? ColorDrawable)?.color)
    }

    @Test fun leftRoomNeitherSetsUpNorHearsTyping() {
        login()
        // Brought only to resume, then left and destroyed before its connection completes. The
        // waitFor lets any late answer land.
        val early = Robolectric.buildActivity(ChatRoomActivity::class.java, roomIntent("102", "李敏")).create().start().resume()
        early.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        early.pause().stop().destroy() // before the connection is made
        waitFor { true }
        // A fully set-up room that has been destroyed must ignore typing, so its title keeps the
        // name.
        val c = Robolectric.buildActivity(ChatRoomActivity::class.java, roomIntent("102", "李敏")).setup()
        c.pause().stop().destroy()
        RongIMClient.typing(PRIVATE, "102", "RC:TxtMsg")
        assertEquals("李敏", c.get().bind!!.acrTitle.text)
    }
}
