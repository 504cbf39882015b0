/*
 * Covers the user's tab and the followed-doctor lists. Each test seeds follows, payments and
 * profile changes through api and server, then checks the rows and the activities that clicks
 * start. Rows are found by doctor name with row, and started activities are read with started and
 * startedDoctor. The last test rebuilds and removes MyFragment while the server is held, to show
 * that late answers neither crash the app nor leave its receiver registered.
 */
package com.bravara.smart

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.baozi.Zxing.CaptureActivity
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.activity.MyAskActivity
import com.bravara.smart.activity.MyDoctorActivity
import com.bravara.smart.activity.MyMedicalRecordActivity
import com.bravara.smart.activity.QuickActivity
import com.bravara.smart.activity.setting.SettingActivity
import com.bravara.smart.fragment.MyFragment
import com.bravara.smart.model.bean.UserPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MyTest : AppTest() {
    /**
     * A getter, so every use reads the token stored by the latest login.
     */
    private val token get() = UserPreference.upToken(app)

    @Test fun myDoctorsListedFollowAskAndOpen() {
        login()
        for (id in listOf("101", "102")) api.follow(token, "1", id).toBlocking().first()
        // Only the paid doctor gets a deadline: that doctor's rows show it followed by the expiry
        // suffix, and the unpaid doctor's rows show none.
        server.markPaid("1001", "101")
        val deadline = api.followMine(token, "0").toBlocking().first().data!!.first { it.doctorid == "101" }.deadline!!
        assertTrue(deadline.isNotEmpty())

        val mine = launch(MyDoctorActivity::class.java)
        val mineList = mine.findViewById(R.id.amd_recycler) as RecyclerView
        assertTrue("${deadline}到期" in texts(row(mineList, "王丽华")))
        assertFalse(texts(row(mineList, "李敏")).any { it.endsWith("到期") })
        row(mineList, "李敏").performClick()
        assertEquals("102", startedDoctor(mine))

        val quick = launch(QuickActivity::class.java)
        val list = quick.findViewById(R.id.amd_recycler) as RecyclerView
        assertTrue("${deadline}到期" in texts(row(list, "王丽华")))
        // Unfollowing asks for confirmation; once confirmed, the row disappears and the server's
        // follow list keeps only 101.
        row(list, "李敏").findViewById<View>(R.id.imf_follow).performClick()
        assertEquals("你要取消关注李敏医生吗?", confirmNotice())
        waitFor("unfollowed") { list.childCount == 1 }
        assertEquals(listOf("101"), api.followMine(token, "0").toBlocking().first().data!!.map { it.doctorid })
        // The ask button opens a chat with the doctor, and a row tap opens the doctor's detail.
        row(list, "王丽华").findViewById<View>(R.id.imd_ask).performClick()
        waitFor("chat") { shadowOf(quick).peekNextStartedActivity() != null }
        assertEquals("chat:101", startedDoctor(quick))
        row(list, "王丽华").performClick()
        assertEquals("101", startedDoctor(quick))
    }

    @Test fun myTabProfileEntriesAndScan() {
        login()
        val main = launch(MainActivity::class.java)
        val my = main.myFragment.view!!
        val name = my.findViewById<TextView>(R.id.fm_name)
        waitFor("profile") { name.text.toString() == "小雨" }
        assertEquals("13800000001", my.findViewById<TextView>(R.id.fm_phone).text.toString())
        // A name changed on the server appears after the personModify broadcast, the one the tab
        // listens for.
        api.saveUserInfo(token, null, "小雨妈妈", "0").toBlocking().first()
        app.sendBroadcast(Intent("personModify").putExtra("personModify", "1"))
        waitFor("refreshed") { name.text.toString() == "小雨妈妈" }

        // Each entry on the tab starts its own activity.
        for ((id, cls) in listOf(R.id.fm_setting to SettingActivity::class.java, R.id.fm_my_medical_record to MyMedicalRecordActivity::class.java,
                R.id.fm_my_ask to MyAskActivity::class.java, R.id.fm_my_follow to MyDoctorActivity::class.java, R.id.fm_scan to CaptureActivity::class.java)) {
            my.findViewById<View>(id).performClick()
            assertEquals(cls.name, started(main))
        }
        // The scanner is a device: its answer arrives as the "ScanResult" extra, here the app's own share link.
        main.myFragment.onActivityResult(3, Activity.RESULT_OK, Intent().putExtra("ScanResult", "http://app.example/site/share?doctorid=102&share=1"))
        // The doctorid in the scanned link, 102, decides which doctor's detail opens.
        assertEquals("102", startedDoctor(main))
    }

    @Test fun myFragmentRebuiltLeftEarlyAndAnsweredWithoutData() {
        login()
        val host = launch(FragmentActivity::class.java)
        // commitNow applies each transaction at once, so every step has happened before the next
        // line runs.
        fun commit(f: FragmentTransaction.() -> Unit) = host.supportFragmentManager.beginTransaction().apply(f).commitNow()
        val my = MyFragment()
        commit { add(android.R.id.content, my) }
        // The profile answer has been saved once the nickname appears.
        waitFor("profile") { UserPreference.getNickName(app) == "小雨" }
        commit { detach(my) }
        synchronized(server) { // the server answers only after the user has left
            // Reattaching sends a new profile request that cannot answer until the lock is
            // released, and by then the fragment has been removed.
            commit { attach(my) }
            commit { remove(my) }
        }
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val crashes = ArrayList<Throwable>() // on a device an exception thrown here ends the app
        // Exceptions on this thread are collected instead of failing the run while late answers
        // are delivered, and the previous handler is put back afterwards.
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        Thread.sleep(500)
        waitFor { true }
        thread.uncaughtExceptionHandler = handler
        assertEquals(listOf<Throwable>(), crashes)
        // No personModify receiver may stay registered once the fragment is gone.
        assertEquals(0, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction("personModify") })

        api.logout(token).toBlocking().first() // the session has ended: the answer carries no data
        commit { add(android.R.id.content, MyFragment()) }
        // With the session ended the answer carries no data, so the nickname falls back to a
        // default and no toast shows.
        waitFor("answer") { UserPreference.getNickName(app) != "小雨" }
        assertEquals("医她用户", UserPreference.getNickName(app))
        assertNull(ShadowToast.getLatestToast())
    }
}
