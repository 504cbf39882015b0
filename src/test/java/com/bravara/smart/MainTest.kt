/*
 * Checks the main screen after login: the relation and update dialogs raised by its startup
 * checks, the IM connection and push alias, tab switching, and the unread badge fed by IM
 * messages. Dialogs are found by their text, and the badge is read from tab model 1 after a short
 * idle. The last two tests show that the checks run again on screen-on and that closing the screen
 * drops pending work.
 */
package com.bravara.smart

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.bravara.smart.activity.DoctorDetailActivity
import com.bravara.smart.activity.MainActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigInteger
import java.security.MessageDigest

/** The main screen. */
class MainTest : AppTest() {
    /**
     * Sends down and up at the same instant and point, a tap at x, 10 pixels from the top.
     */
    private fun tap(v: View, x: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10f, 0))
    }

    /**
     * Returns the latest dialog that is still showing and whose texts include the given text, or
     * null.
     */
    private fun dialogWith(text: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in texts(it.window!!.decorView) }

    /**
     * Idles 200 ms so the badge can update, then returns tab 1's badge title, or null when the
     * badge is hidden.
     */
    private fun badge(main: MainActivity): String? {
        idle(200)
        val m = main.ntb!!.models[1]
        return if (m.isBadgeShowing) m.badgeTitle else null
    }

    @Test fun mainScreen() {
        val uid = login()
        server.markPaid(uid, "102")
        server.setCurrentVersion("9.0.0", "新版说明", "http://api-test.example/download.html")
        val main = launch(MainActivity::class.java)
        waitFor("dialogs") { dialogWith("新版说明") != null && dialogWith("您已有关联医师，可立刻在线问诊！") != null }

        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
        // The push alias is the uid's MD5 as 32 lowercase hex digits; %032x restores leading zeros
        // that BigInteger drops.
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(uid.toByteArray())))
        assertEquals(md5, JPushInterface.getAlias())

        val pager = main.findViewById(R.id.vp_horizontal_ntb) as ViewPager
        val ntb = main.ntb!!
        for (i in listOf(2, 3, 1, 0)) {
            // Four equal tabs: tapping the middle of tab i selects page i, for example i = 2 on a
            // 400-pixel bar taps x 250. The order 2, 3, 1, 0 makes every tap a change.
            tap(ntb, ntb.width * (i + 0.5f) / 4)
            assertEquals(i, pager.currentItem)
        }

        assertEquals(null, badge(main))
        // A message from the linked doctor shows one unread.
        RongIMClient.receive(PRIVATE, "102", TextMessage("您好"))
        assertEquals("1条未读", badge(main))

        // The relation dialog's positive button opens that doctor's detail.
        dialogWith("您已有关联医师，可立刻在线问诊！")!!.findViewById<View>(R.id.dn_positive).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(DoctorDetailActivity::class.java.name, next.component!!.className)
        assertEquals("102", next.getStringExtra("doctorid"))
    }

    @Test fun unreadBadgeSteps() {
        val uid = login()
        server.markPaid(uid, "102")
        val main = launch(MainActivity::class.java)
        waitFor("connect") { RongIMClient.getInstance().currentConnectionStatus.name == "CONNECTED" }
        // Nine unread show as a count, while a tenth switches the badge to a fixed text; clearing
        // the conversation hides the badge.
        repeat(9) { RongIMClient.receive(PRIVATE, "102", TextMessage("m$it")) }
        assertEquals("9条未读", badge(main))
        RongIMClient.receive(PRIVATE, "102", TextMessage("m9"))
        assertEquals("多条未读", badge(main))
        RongIMClient.getInstance().clearMessagesUnreadStatus(PRIVATE, "102")
        assertEquals(null, badge(main))
    }

    @Test fun relationCheckedAgainOnScreenOn() {
        val uid = login()
        val main = launch(MainActivity::class.java)
        Thread.sleep(500) // the relation and version checks answer: no relation, no newer version
        waitFor { true }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        server.markPaid(uid, "103")
        // A doctor linked only after startup shows no dialog until a screen-on broadcast makes the
        // main screen check again.
        main.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        waitFor("notice") { dialogWith("您已有关联医师，可立刻在线问诊！") != null }
    }

    /** Closing the main screen ends the alias retries and the update check. */
    @Test fun closedScreenRetriesAndShowsNothing() {
        login()
        server.setCurrentVersion("9.0.0", "新版说明", "http://api-test.example/download.html")
        val c = Robolectric.buildActivity(MainActivity::class.java)
        lateinit var h: Handler
        synchronized(server) { // the server answers only once the screen is closed
            h = c.setup().get().mHandler!!
            // An alias retry queued for a minute later must be removed when the screen is
            // destroyed, and the update answer arriving after destroy must show no dialog.
            h.sendMessageDelayed(h.obtainMessage(c.get().MSG_SET_ALIAS, "a"), 60000L)
            c.destroy()
        }
        assertFalse(h.hasMessages(c.get().MSG_SET_ALIAS))
        Thread.sleep(500)
        waitFor { true }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }
}
