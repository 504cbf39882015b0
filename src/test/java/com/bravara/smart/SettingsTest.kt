/*
 * Tests the settings and account screens. Settings opens the profile and account screens and shows
 * the about page in a WebView, whose URL is also fetched directly to check its content. It logs
 * out after a confirm dialog: the local token is removed at once, the login screen starts, and the
 * old token is later refused by the server with 401. The account screen changes the password
 * through an edit dialog that refuses empty input.
 */
package com.bravara.smart

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.bravara.smart.activity.AccountActivity
import com.bravara.smart.activity.login.LoginActivity
import com.bravara.smart.activity.setting.PersonActivity
import com.bravara.smart.activity.setting.SettingActivity
import com.bravara.smart.activity.setting.WebActivity
import com.bravara.smart.model.bean.UserPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings, about page, web view, logout; password change from the account screen. */
class SettingsTest : AppTest() {

    /**
     * Asks for the profile with the given token; the server answers 401 once it no longer knows
     * that token.
     */
    private fun errcode(token: String?) =
        api.getUserInfo(token, null, "0").toBlocking().first().errcode

    @Test fun settingsOpenScreensAndLogOut() {
        login()
        val token = UserPreference.upToken(app)
        val s = launch(SettingActivity::class.java)
        val b = s.bind!!
        b.asPerson.performClick()
        assertEquals(PersonActivity::class.java.name, started(s))
        b.asAccount.performClick()
        assertEquals(AccountActivity::class.java.name, started(s))
        b.asAbout.performClick()
        val web = follow(s) as WebActivity
        val url = shadowOf(web.bind!!.awWeb).lastLoadedUrl
        assertEquals("http://api-test.vendor.example/aboutus.html", url)
        // Checks the page itself, not only that the WebView was given its address.
        assertTrue(java.net.URL(url).readText().contains("关于我们"))

        b.asExit.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dn_positive).performClick()
        assertNull(UserPreference.upToken(app))
        assertEquals(LoginActivity::class.java.name, started(s))
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        assertTrue(s.isFinishing)
        // The server side of the logout completes after the local one, so the test polls for it.
        waitFor("server logout") { errcode(token) == "401" }
    }

    @Test fun accountChangesPasswordThroughDialog() {
        login()
        val a = launch(AccountActivity::class.java)
        a.bind!!.aaPw.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())

        a.bind!!.aaPw.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dm_edit).setText("654321")
        dialog.findViewById<View>(R.id.positive).performClick()
        // The dialog closes right away, before the save has been answered.
        assertFalse(dialog.isShowing)
        waitFor("password saved") {
            api.login("xiaoyu", "xiaoyu", "654321", "0").toBlocking().first().errcode == "0"
        }
        // The old password is now refused with errcode 1.
        assertEquals("1", api.login("xiaoyu", "xiaoyu", "123456", "0").toBlocking().first().errcode)
    }
}
