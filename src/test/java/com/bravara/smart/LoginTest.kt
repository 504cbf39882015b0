/*
 * Exercises the login flow screens against the test server, mostly by typing into their bindings,
 * clicking, and reading the toast each action shows. Splash routing depends on a stored token, so
 * tests that need the main screen call login first. SMS codes and accounts are read through server
 * and api, and server.stop produces the network-failure paths. The UserPreference tests check
 * stored values directly, with no screen.
 */
package com.bravara.smart

import android.view.View
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.activity.login.LoginActivity
import com.bravara.smart.activity.login.PassWdActivity
import com.bravara.smart.activity.login.PassWdResetActivity
import com.bravara.smart.activity.login.RegisterActivity
import com.bravara.smart.activity.login.RegisterCompleteActivity
import com.bravara.smart.activity.login.StartActivity
import com.bravara.smart.activity.setting.WebActivity
import com.bravara.smart.model.bean.UserPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Splash routing, login, register, reset password; and the rules they rest on. */
class LoginTest : AppTest() {
    /** Clicks [v] and returns the toast it leads to (waiting for a server answer if needed). */
    private fun toastAfter(v: View): String {
        // Cleared first, so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset()
        v.performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }


    @Test fun splashRoutesOnStoredToken() {
        val first = launch(StartActivity::class.java)
        // Nothing has started at 1.9 seconds; at 2 seconds with no token, the splash opens login
        // and finishes.
        idle(1900)
        assertNull(started(first))
        idle(100)
        assertEquals(LoginActivity::class.java.name, started(first))
        assertTrue(first.isFinishing)

        // With a stored token, the same delay leads to the main screen.
        login()
        val second = launch(StartActivity::class.java)
        idle(2000)
        assertEquals(MainActivity::class.java.name, started(second))

        // A splash destroyed before its delay runs out starts nothing.
        val left = Robolectric.buildActivity(StartActivity::class.java).setup().destroy().get()
        idle(2000)
        assertNull(started(left))
    }

    @Test fun loginStoresTokenAndOpensMain() {
        val a = launch(LoginActivity::class.java)
        a.bind!!.alAccount.setText("xiaoyu")
        a.bind!!.alInputPassWd.setText("123456")
        a.bind!!.alLoginBt.performClick()
        waitFor("login") { a.isFinishing }
        assertEquals(MainActivity::class.java.name, started(a))
        // The uid is saved, and the server accepts the stored token for the user's own profile.
        assertEquals("1001", UserPreference.getUid(app))
        val info = api.getUserInfo(UserPreference.upToken(app), "1001", "0").toBlocking().first()
        assertEquals("13800000001", info.data!!.phone)
    }

    @Test fun loginRefusesEmptyFieldsAndWrongPassword() {
        val a = launch(LoginActivity::class.java)
        val b = a.bind!!
        // The account is checked before the password: with only the password filled in, the
        // empty-account toast shows.
        b.alInputPassWd.setText("123456")
        assertEquals("账户名不能为空", toastAfter(b.alLoginBt))
        b.alAccount.setText("xiaoyu")
        b.alInputPassWd.setText("")
        assertEquals("密码不能为空", toastAfter(b.alLoginBt))
        b.alInputPassWd.setText("654321")
        // A wrong password stores no token, starts nothing and keeps the screen open.
        assertEquals("账号或密码错误", toastAfter(b.alLoginBt))
        assertNull(UserPreference.upToken(app))
        assertFalse(a.isFinishing)
        assertNull(started(a))
        // With the server down, login shows the network-status toast and dismisses its progress
        // dialog.
        server.stop()
        assertEquals(app.getString(R.string.network_status), toastAfter(b.alLoginBt))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun registerNewUserThenLogIn() {
        val login = launch(LoginActivity::class.java)
        login.bind!!.alRegister.performClick()
        val reg = follow(login) as RegisterActivity
        val b = reg.bind!!
        // The agreement link opens a web screen that loads the protocol page.
        b.arProtocol.performClick()
        val web = follow(reg) as WebActivity
        assertEquals("http://api-test.example/userprotocol.html", shadowOf(web.bind!!.awWeb).lastLoadedUrl)

        val phone = "13900000009"
        b.arPhoneNumber.setText(phone)
        assertEquals("已发送", toastAfter(b.arPhoneVerify))
        // After one second the countdown shows 60 seconds left and the send button is disabled;
        // after 60 more seconds, the label and the button are restored.
        idle(1000)
        assertEquals("还剩60秒", b.arVerifyCodeText.text.toString())
        assertFalse(b.arPhoneVerify.isClickable)
        idle(60000)
        assertEquals("获取验证码", b.arVerifyCodeText.text.toString())
        assertTrue(b.arPhoneVerify.isClickable)

        // The code the server issued for this phone, with the agreement checked, passes the check.
        // Completing the account then finishes the screen and refills the phone number on the
        // still-open login screen.
        b.arVerifyCode.setText(server.smsCode(phone))
        b.arCheckbox.isChecked = true
        b.raNextBt.performClick()
        waitFor("code check") { reg.isFinishing }
        val done = follow(reg) as RegisterCompleteActivity
        done.bind!!.arcAccount.setText("newmom")
        done.bind!!.arcPassWd.setText("abc123")
        assertEquals("注册成功", toastAfter(done.bind!!.arcCompleteBt))
        assertTrue(done.isFinishing)
        waitFor("account refilled") { login.bind!!.alAccount.text.toString() == phone }
        // Logging in with the new account gives the uid that was stored.
        assertEquals(login("newmom", "abc123"), UserPreference.getUid(app))
    }

    @Test fun resetPasswordThenLogIn() {
        val login = launch(LoginActivity::class.java)
        login.bind!!.alPassWd.performClick()
        val pw = follow(login) as PassWdActivity
        val b = pw.bind!!
        b.apwPhoneNumber.setText("13800000001")
        assertEquals("已发送", toastAfter(b.apwSendBt))
        b.apwCode.setText(server.smsCode("13800000001"))
        b.apwNextBt.performClick()
        waitFor("code check") { pw.isFinishing }
        val reset = follow(pw) as PassWdResetActivity
        val r = reset.bind!!
        r.apwrPassWd.setText("newpw1")
        r.apwrPassWdAgain.setText("newpw2")
        // Mismatched passwords are refused before any request. Matching ones are saved and close
        // the screen, and the new password then logs in as user 1001.
        assertEquals("两次密码不一致", toastAfter(r.apwrCommitBt))
        r.apwrPassWdAgain.setText("newpw1")
        assertEquals("修改成功", toastAfter(r.apwrCommitBt))
        assertTrue(reset.isFinishing)
        assertEquals("1001", login("13800000001", "newpw1"))
    }

    @Test fun tokenIsStoredRawAndDecodedForTheIm() {
        // upToken returns the stored value unchanged, while getToken returns the decoded form
        // asserted below; clearToken removes both but keeps the uid.
        UserPreference.saveInfo(app, "cm9uZy10b2tlbg==", "", "", "1001")
        assertEquals("cm9uZy10b2tlbg==", UserPreference.upToken(app))
        assertEquals("rong-token", UserPreference.getToken(app))
        UserPreference.clearToken(app)
        assertNull(UserPreference.upToken(app))
        assertNull(UserPreference.getToken(app))
        assertEquals("1001", UserPreference.getUid(app))
    }

    /** A second tap on send within the first second restarts the countdown, not a second one. */
    @Test fun verifyTappedTwiceCountsOnce() {
        val pw = launch(PassWdActivity::class.java).bind!!
        val reg = launch(RegisterActivity::class.java).bind!!
        pw.apwPhoneNumber.setText("13800000001")
        reg.arPhoneNumber.setText("13900000009")
        // Each button is tapped twice; four toasts show that every tap sent a code.
        for (v in listOf(pw.apwSendBt, pw.apwSendBt, reg.arPhoneVerify, reg.arPhoneVerify)) v.performClick()
        waitFor("sent") { ShadowToast.shownToastCount() == 4 }
        idle(2000)
        assertEquals("还剩59秒", pw.apwSendText.text.toString())
        assertEquals("还剩59秒", reg.arVerifyCodeText.text.toString())
    }

    @Test fun unsavedPreferencesReadAsNull() {
        // These read null before anything is saved; the second argument of saveName is what
        // getSource returns.
        assertNull(UserPreference.getSource(app))
        assertNull(UserPreference.loadSet(app))
        assertNull(UserPreference.getTypeMedical(app))
        UserPreference.saveName(app, "小雨", "wx")
        UserPreference.saveSet(app, mutableSetOf("a"))
        UserPreference.saveTypeMedical(app, "2")
        assertEquals("wx", UserPreference.getSource(app))
        assertEquals(setOf("a"), UserPreference.loadSet(app))
        assertEquals("2", UserPreference.getTypeMedical(app))
    }

    /** RegisterActivity checks the agreement, then the phone length, then the code length, then asks the server. */
    @Test fun registerChecksInOrder() {
        val reg = launch(RegisterActivity::class.java)
        val b = reg.bind!!
        // A ten-digit number is refused at send: no code is issued and the countdown never starts.
        b.arPhoneNumber.setText("1390000000")
        assertEquals("手机号不正确", toastAfter(b.arPhoneVerify))
        idle(1000)
        assertEquals("获取验证码", b.arVerifyCodeText.text.toString())
        assertNull(server.smsCode("1390000000"))

        b.arVerifyCode.setText("12345")
        // With the agreement unchecked, that refusal comes first even though the phone number is
        // also wrong.
        assertEquals("抱歉!你需要同意条款", toastAfter(b.raNextBt))
        b.arCheckbox.isChecked = true
        assertEquals("手机号不正确", toastAfter(b.raNextBt))
        b.arPhoneNumber.setText("13900000009")
        assertEquals("验证码不正确", toastAfter(b.raNextBt))
        // A five-digit code is refused for its length, while the six-digit one passes the local
        // checks and is rejected by the server; nothing is started and the screen stays open.
        b.arVerifyCode.setText("123456")
        assertEquals("验证码错误", toastAfter(b.raNextBt))
        assertFalse(reg.isFinishing)
        assertNull(started(reg))
    }
}
