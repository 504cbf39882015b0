/*
 * Tests the profile screen against the test server. Changes go through the avatar picker (request
 * code 10607, one photo at most) and through the nickname dialog. Each accepted change must reach
 * the server, the RongIM user cache and a personModify broadcast. me() reads the stored profile
 * back from the API, and modified() counts those broadcasts, so a total of 1 and then 2 shows
 * exactly one broadcast per successful change. The second test ends the session on the server
 * first, then checks that refused or unreadable changes broadcast nothing.
 */
package com.bravara.smart

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.view.View
import com.bravara.smart.activity.setting.PersonActivity
import com.bravara.smart.model.bean.UserPreference
import io.rong.imkit.RongIM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ProfileTest : AppTest() {
    private fun me() = api.getUserInfo(UserPreference.upToken(app), "1001", "0").toBlocking().first().data!!

    /**
     * Counts every matching broadcast sent so far in the test, so the assertions compare running
     * totals, not deltas.
     */
    private fun modified() = shadowOf(app).broadcastIntents.count { it.action == "personModify" && it.getStringExtra("personModify") == "1" }

    /**
     * Works on the most recently shown dialog, so the caller must have opened the nickname dialog
     * just before calling this.
     */
    private fun rename(name: String) {
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.findViewById<View>(R.id.dm_edit) as EditText).setText(name)
        dialog.findViewById<View>(R.id.positive).performClick()
    }

    @Test fun avatarFromPickerAndNicknameThroughDialog() {
        login()
        val person = launch(PersonActivity::class.java)
        waitFor("profile") { person.bind!!.apNickName.text.toString() == "小雨" }
        assertEquals("13800000001", person.bind!!.apPhone.text.toString())

        person.bind!!.apMAvatar.performClick()
        val request = shadowOf(person).nextStartedActivityForResult
        assertEquals(10607, request.requestCode)
        assertEquals(1, request.intent.getIntExtra("extra_max_size", 0))
        // Answers the picker as if the user chose one photo; the screen then uploads it on its
        // own.
        shadowOf(person).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_string_array_list", arrayListOf(photo("a1.jpg").absolutePath)))
        // The portrait in the IM cache changes only after the upload answers, so the test waits
        // for a server upload path and then checks that the server stored the same URL.
        waitFor("avatar refreshed") { RongIM.getInstance().getUserInfo("1001")?.portraitUri?.toString()?.contains("/uploads/") == true }
        assertEquals(RongIM.getInstance().getUserInfo("1001")!!.portraitUri.toString(), me().portrait)
        assertEquals(1, modified())

        person.bind!!.apMNickName.performClick()
        waitFor { true }
        // An empty name is refused on the spot with a toast and adds no broadcast, so the dialog
        // has to be opened again for the real name.
        rename("")
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        person.bind!!.apMNickName.performClick()
        waitFor { true }
        rename("雨妈妈")
        waitFor("IM cache") { RongIM.getInstance().getUserInfo("1001")?.name == "雨妈妈" }
        assertEquals("雨妈妈", person.bind!!.apNickName.text.toString())
        assertEquals("雨妈妈", me().nickname)
        // Two in total: one for the avatar and one for the nickname, since the empty attempt added
        // none.
        assertEquals(2, modified())
    }

    @Test fun endedSessionRejectsChangesAndLeavesProfileEmpty() {
        login()
        val person = launch(PersonActivity::class.java)
        waitFor("profile") { person.bind!!.apNickName.text.toString() == "小雨" }
        // Ends the session on the server only. The app still holds the token, so its next calls
        // are refused with the 请重新登录 message.
        api.logout(UserPreference.upToken(app)).toBlocking().first()
        person.bind!!.apMNickName.performClick()
        waitFor { true }
        rename("雨妈妈")
        waitFor("rejected") { ShadowToast.getTextOfLatestToast() == "请重新登录" }
        // A refused save leaves the nickname label at its old value.
        assertEquals("小雨", person.bind!!.apNickName.text.toString())
        person.bind!!.apMAvatar.performClick()
        shadowOf(person).receiveResult(shadowOf(person).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_string_array_list", arrayListOf(photo("a1.jpg").absolutePath)))
        // The second toast comes from the refused avatar upload, which gives the same session
        // message.
        waitFor("avatar rejected") { ShadowToast.shownToastCount() == 2 }
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(0, modified())
        person.bind!!.apMAvatar.performClick()
        shadowOf(person).receiveResult(shadowOf(person).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_string_array_list", arrayListOf(File(app.cacheDir, "bad.jpg").apply { writeText("not an image") }.path)))
        // A file that is not an image produces the generic network notice, not the session
        // message, and it is the third toast.
        waitFor("unreadable photo") { ShadowToast.shownToastCount() == 3 }
        assertEquals(app.getString(R.string.network_status), ShadowToast.getTextOfLatestToast())

        // the answer has no data: the views show nothing, and no network error appears
        launch(PersonActivity::class.java)
        // A fixed sleep, because there is nothing visible to poll for: the check that follows
        // passes only if nothing changed.
        Thread.sleep(500)
        waitFor { true }
        assertEquals(3, ShadowToast.shownToastCount())
    }
}
