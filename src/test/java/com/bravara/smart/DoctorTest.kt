/*
 * Checks the doctor detail screen and the doctor lists against the test server's order, follow and
 * rating state. detail launches the screen for one id and waits until the order state has set its
 * buttons. serverDetail reads the same doctor back through the API to confirm what the server
 * stored. The later tests stop the server, or hold its lock, to make requests fail or wait, then
 * check the network toast and loading state.
 */
package com.bravara.smart

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.bravara.smart.activity.DoctorDetailActivity
import com.bravara.smart.activity.MyDoctorActivity
import com.bravara.smart.activity.PayActivity
import com.bravara.smart.activity.QuickActivity
import com.bravara.smart.model.bean.UserPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DoctorTest : AppTest() {
    private fun detail(id: String): DoctorDetailActivity {
        val a = launch(DoctorDetailActivity::class.java, Intent(app, DoctorDetailActivity::class.java).putExtra("doctorid", id))
        // addView becomes visible only after the order state answers, so callers see the final
        // buttons.
        waitFor("order state") { a.bind!!.addView.visibility == View.VISIBLE }
        return a
    }

    /**
     * Reads doctor 101 straight from the API, past the screen, to see what the server stored.
     */
    private fun serverDetail() = api.doctorDetail(UserPreference.upToken(app), "101").toBlocking().first().data!!

    @Test fun detailFollowRateShareAndPay() {
        login()
        server.markPaid("1002", "101")
        val a = detail("101")
        val b = a.bind!!
        assertEquals(5, b.addRating.starCount) // the seed's 4.9
        val shown = texts(b.root)
        for (t in listOf("王丽华", "主任医师 妇产科", "市第一人民医院", "美美妈妈")) assertTrue(t, t in shown)
        // Service, record and review counts, in that order, from the detail answer.
        assertEquals(listOf("1", "2", "0"), listOf(b.addServerCount, b.addRecodeCount, b.addReviewCount).map { it.text.toString() })

        b.addIsFollow.performClick()
        assertEquals("现在关注王丽华医生", confirmNotice())
        waitFor("followed") { icon(b.addIsFollow) == R.mipmap.ic_unfollow }
        // isFollow comes back as the strings "1" and "0".
        assertEquals("1", serverDetail().isFollow)
        b.addIsFollow.performClick()
        assertEquals("你要取消关注王丽华医生吗?", confirmNotice())
        waitFor("unfollowed") { icon(b.addIsFollow) == R.mipmap.ic_follow }
        assertEquals("0", serverDetail().isFollow)

        b.addCommendBt.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.commend_positive).performClick()
        waitFor("rated") { b.addCommendBt.visibility != View.VISIBLE }
        assertEquals("感谢你的评分", ShadowToast.getTextOfLatestToast())
        // A fresh detail screen shows review count 1 and no rate button, so the rating is kept on
        // the server.
        val again = detail("101").bind!!
        assertEquals("1", again.addReviewCount.text.toString())
        assertTrue(again.addCommendBt.visibility != View.VISIBLE)

        b.addShare.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Share goes through a chooser wrapping a text intent whose link carries doctorid and
        // share=1.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("site/share?doctorid=101&share=1"))

        b.addBind.performClick()
        val pay = shadowOf(a).nextStartedActivityForResult
        assertEquals(PayActivity::class.java.name, pay.intent.component!!.className)
        assertEquals("101", pay.intent.getStringExtra("doctorid"))
        // Pay is started for a result with request code 1 and the doctor id.
        assertEquals(1, pay.requestCode)
    }

    /** system/check-order as each screen reads it: "0" chat, "1" pay (see above) or notice, other a notice. */
    @Test fun orderStateBranches() {
        login()
        // Following 101, 102 and 105 puts all three on the user's list in MyDoctorActivity.
        for (id in listOf("101", "102", "105")) api.follow(UserPreference.upToken(app), "1", id).toBlocking().first()
        server.markPaid("1001", "101")
        val paid = detail("101")
        // Paid for 101, the button offers online chat and opens it. For 105, the answer brings the
        // clinic notice, and confirming it finishes the screen.
        assertEquals("在线沟通", paid.bind!!.addBind.text.toString())
        paid.bind!!.addBind.performClick()
        assertEquals("chat:101", startedDoctor(paid))
        val clinic = detail("105")
        clinic.bind!!.addBind.performClick()
        assertTrue(confirmNotice().startsWith("请您第一次前往门诊挂号"))
        assertTrue(clinic.isFinishing)

        val mine = launch(MyDoctorActivity::class.java)
        val mineList = mine.findViewById(R.id.amd_recycler) as RecyclerView
        row(mineList, "王丽华").findViewById<View>(R.id.imd_ask).performClick()
        // peekNextStartedActivity waits without consuming, so startedDoctor still reads the same
        // intent.
        waitFor("chat") { shadowOf(mine).peekNextStartedActivity() != null }
        assertEquals("chat:101", startedDoctor(mine))
        row(mineList, "李敏").findViewById<View>(R.id.imd_ask).performClick()
        assertTrue(confirmNotice().startsWith("对不起你目前无法问诊"))
        // Confirming the notice for 102 opens its detail screen rather than a chat. 105 in
        // QuickActivity does the same after the expired notice.
        assertEquals("102", startedDoctor(mine))

        val quick = launch(QuickActivity::class.java)
        row(quick.findViewById(R.id.amd_recycler) as RecyclerView, "刘芳").findViewById<View>(R.id.imd_ask).performClick()
        assertTrue(confirmNotice().contains("你的时效已到期"))
        assertEquals("105", startedDoctor(quick))
    }

    /** With the server gone, a failed order check or refresh shows the network notice and ends its loading state. */
    @Test fun failedRequestsShowNetworkNotice() {
        login()
        api.follow(UserPreference.upToken(app), "1", "101").toBlocking().first()
        // Both lists load and a row is found before the server stops, so the later failures come
        // only from the order check and the pull to refresh.
        val lists = listOf(launch(MyDoctorActivity::class.java), launch(QuickActivity::class.java)).map { it.findViewById(R.id.amd_recycler) as RecyclerView }
        val rows = lists.map { row(it, "王丽华") }
        server.stop()
        var shown = 0
        // Each call expects exactly one more toast. For example, the third call waits for a count
        // of 3, so a missing or extra notice times out.
        fun notice() = waitFor("notice ${++shown}") { ShadowToast.shownToastCount() == shown }
        for ((rv, r) in lists.zip(rows)) {
            r.findViewById<View>(R.id.imd_ask).performClick()
            notice()
            repeat(2) { // a second pull asks again only once the first one has completed
                // Down at y 50, then move and up at 400: a 350 px drag that starts a refresh.
                for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
                    rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
                notice()
            }
        }
        assertEquals(app.getString(R.string.network_status), ShadowToast.getTextOfLatestToast())
    }

    @Test fun failedOrderCheckShowsTheDoctor() {
        login()
        // the server answers nothing while the test holds its lock, so the detail answer waits for the looper
        val a = synchronized(server) { launch(DoctorDetailActivity::class.java, Intent(app, DoctorDetailActivity::class.java).putExtra("doctorid", "101")) }
        val end = System.currentTimeMillis() + 10000
        // Sleeps until the looper has work queued, meaning the detail answer has been posted, or
        // until 10 s pass.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(20)
        server.stop() // before the order check that the answer starts
        // After the failed check the doctor is still shown, along with the network toast.
        waitFor("doctor shown") { a.bind!!.addView.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.network_status), ShadowToast.getTextOfLatestToast())
    }
}
