/*
 * Sends the broadcasts the manifest's receivers listen for and checks what each one causes. The
 * WeChat refresh action registers Constants.APP_ID with WXAPIFactory. A Rong push arrival posts
 * one notification titled with pushTitle. A push click starts the chat for the pushed targetId.
 * push gives both push actions the same private-conversation extras, so the arrival and the click
 * describe one message from 102.
 */
package com.bravara.smart

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.bravara.smart.activity.Constants
import com.bravara.smart.chat.ChatRoomActivity
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The WeChat registration and push receivers the manifest declares. */
class ReceiverTest : AppTest() {
    private fun push(action: String) = app.sendBroadcast(Intent("io.rong.push.intent.$action")
            .putExtra("conversationType", "private").putExtra("targetId", "102")
            .putExtra("pushTitle", "李敏").putExtra("pushContent", "您好"))

    @Test fun receiversRegisterWeChatAndAnswerPushes() {
        app.sendBroadcast(Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        waitFor { true }
        assertTrue(Constants.APP_ID in WXAPIFactory.getRegisteredAppIds())

        push("MESSAGE_ARRIVED")
        waitFor { true }
        // Exactly one notification is expected, because only the arrival posts one; the click adds
        // none.
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(listOf("李敏"), shown.map { shadowOf(it).contentTitle.toString() })

        push("MESSAGE_CLICKED")
        waitFor { true }
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, chat.resolveActivity(app.packageManager).className)
        assertEquals("102", chat.data!!.getQueryParameter("targetId"))
    }
}
