/*
 * Robolectric tests of the pay screen for doctor 101. The screen loads the doctor and three goods,
 * switches the goods and the payment icons on click, and sends the pay request out to
 * WXPayEntryActivity, whose answer decides how the flow ends. payNow is the step both payments
 * share. The first payment gets the default answer and expects the cancel dialog. After
 * setNextPayAnswer(0) the same step must open the chat with 101, leave a notice in that
 * conversation and finish with RESULT_OK.
 */
package com.bravara.smart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bravara.smart.activity.PayActivity
import com.bravara.smart.chat.ChatRoomActivity
import com.bravara.smart.wxapi.WXPayEntryActivity
import com.tencent.mm.sdk.openapi.WXAPIFactory
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PayTest : AppTest() {

    /** Pay now, then let WeChat's answer come back through WXPayEntryActivity. */
    private fun payNow(a: PayActivity): Activity {
        a.bind!!.payNow.performClick()
        // The pay request leaves as a started activity, so the test polls until one has been
        // recorded rather than expecting it at once.
        waitFor("PayReq sent") { shadowOf(a).peekNextStartedActivity() != null }
        val wx = follow(a)
        assertTrue(wx is WXPayEntryActivity)
        // Runs whatever the entry activity posted to the main thread, so its dialog or finish is
        // in place before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return wx
    }

    @Test fun goodsChoiceAndWeChatAnswers() {
        login()
        val a = launch(PayActivity::class.java, Intent(app, PayActivity::class.java).putExtra("doctorid", "101"))
        val b = a.bind!!
        waitFor("goods") { b.apView.visibility == View.VISIBLE && b.apRecycler.childCount == 3 && b.payProfessorName.text.isNotEmpty() }
        assertEquals("专家:王丽华", b.payProfessorName.text.toString())
        assertEquals(listOf("包月服务", "120元", "100元"), listOf(b.payType, b.payServer, b.payPrice).map { it.text.toString() })
        // Picking the second row must replace all three labels: 包月服务/120元/100元 become
        // 包季服务/360元/280元.
        b.apRecycler.getChildAt(1).performClick()
        waitFor("second goods") { b.payType.text.toString() == "包季服务" }
        assertEquals(listOf("360元", "280元"), listOf(b.payServer, b.payPrice).map { it.text.toString() })

        b.payAliItem.performClick()
        // ic_pay_c marks the chosen method and ic_pay_u the other one; each click swaps them, so
        // one method is marked at a time.
        assertEquals(listOf(R.mipmap.ic_pay_c, R.mipmap.ic_pay_u), listOf(icon(b.payAliIcon), icon(b.payWxIcon)))
        b.payWxItem.performClick()
        assertEquals(listOf(R.mipmap.ic_pay_u, R.mipmap.ic_pay_c), listOf(icon(b.payAliIcon), icon(b.payWxIcon)))

        assertTrue(payNow(a).isFinishing)
        assertEquals("你取消了支付", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.show_word).text.toString())
        // On a cancelled answer only the entry activity finishes, and the pay screen stays open.
        assertFalse(a.isFinishing)

        WXAPIFactory.setNextPayAnswer(0)
        payNow(a)
        // nextStartedActivity takes the next recorded start off the queue, which here is the chat
        // screen opened by the success answer.
        val chat = shadowOf(a).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, app.packageManager.resolveActivity(chat, 0)?.activityInfo?.name)
        assertEquals("101", chat.data!!.getQueryParameter("targetId"))
        val notice = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "101").last()
        assertTrue((notice.content as TextMessage).content.startsWith("问诊人数较多"))
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test fun failedRequestsShowNetworkNotices() {
        login()
        server.stop()
        launch(PayActivity::class.java, Intent(app, PayActivity::class.java).putExtra("doctorid", "101"))
        // With the server stopped, both the doctor load and the goods load fail, and each must
        // show its own toast, so the count reaches exactly 2.
        waitFor("doctor and goods notices") { ShadowToast.shownToastCount() == 2 }
    }
}
