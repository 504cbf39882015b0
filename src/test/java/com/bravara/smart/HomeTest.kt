/*
 * Tests MainActivity's home fragment on a tall screen: recommended doctors, banner slides, its
 * buttons and pull to refresh. pull feeds a synthetic drag to the swipe layout, and idle advances
 * the looper's clock past the 3 s reload delay. Stopping, restarting or locking the server shows
 * how failed, recovered and abandoned loads end.
 */
package com.bravara.smart

import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import com.bravara.material.view.material.BannerLayout
import com.bravara.material.view.swipe.WaveSwipeRefreshLayout
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.activity.QuickActivity
import com.bravara.smart.activity.SearchProfessorActivity
import com.bravara.smart.activity.setting.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The home page (a tall screen shows every row). */
@Config(qualifiers = "h1000dp")
class HomeTest : AppTest() {
    /**
     * The four doctors the seeded home answer recommends; 陈静 exists but is not among them.
     */
    private val recommended = listOf("王丽华", "李敏", "张晓燕", "刘芳")

    private fun pull(swipe: WaveSwipeRefreshLayout, dy: Float) {
        // All events share one down time, and dy is added to the second move. So pull(swipe, 60f)
        // drags 90 px from the down point and pull(swipe, 400f) drags 430.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f,
                MotionEvent.ACTION_MOVE to 40 + dy, MotionEvent.ACTION_UP to 40 + dy))
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
    }

    /**
     * Looked up afresh each time, since the fragment's view can be rebuilt.
     */
    private fun pager(main: MainActivity) = (main.homeFragment.view!!.findViewById(R.id.iht_banner) as BannerLayout).getChildAt(0) as ViewPager

    private fun home(): MainActivity {
        login()
        val main = launch(MainActivity::class.java)
        waitFor("doctors") { texts(main.homeFragment.view!!).containsAll(recommended) }
        return main
    }

    @Test fun homePage() {
        val main = home()
        val page = main.homeFragment.view!!
        assertFalse("陈静" in texts(page)) // not recommended

        val banner = page.findViewById(R.id.iht_banner) as BannerLayout
        val pager = banner.getChildAt(0) as ViewPager
        // Three slides, and the first opens WebActivity with that slide's url.
        waitFor("slides") { pager.adapter?.count == 3 && pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        var next = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertEquals("http://api-test.example/news/1.html", next.getStringExtra("url"))

        page.findViewById<View>(R.id.iht_ask).performClick()
        assertEquals(QuickActivity::class.java.name, started(main))
        page.findViewById<View>(R.id.iht_find_professor).performClick()
        assertEquals(SearchProfessorActivity::class.java.name, started(main))

        val swipe = main.homeFragment.swipe!!
        pull(swipe, 400f)
        assertTrue(swipe.isRefreshing)
        // 2900 ms keeps the spinner; the next 100 ms reaches the 3 s delay, and the reload starts.
        idle(2900)
        assertTrue(swipe.isRefreshing) // the reload waits 3 s
        idle(100)
        waitFor("reloaded") { !swipe.isRefreshing }
        assertTrue(texts(page).containsAll(recommended))
    }

    @Test fun shortPullKeepsListFailedReloadStopsSpinner() {
        val main = home()
        val swipe = main.homeFragment.swipe!!
        // A 90 px drag is too short to start a refresh.
        pull(swipe, 60f)
        assertFalse(swipe.isRefreshing)
        server.stop()
        // With the server gone, the reload fails after its delay, stops the spinner and shows the
        // toast, keeping the rows already shown.
        pull(swipe, 400f)
        idle(3000)
        waitFor("error") { !swipe.isRefreshing }
        assertEquals(app.getString(R.string.network_status), ShadowToast.getTextOfLatestToast())
        assertTrue(texts(main.homeFragment.view!!).containsAll(recommended))
    }

    @Test fun headerLoadsAfterAFailureAndInARebuiltView() {
        login()
        server.stop()
        val main = launch(MainActivity::class.java)
        Thread.sleep(500) // the doctors and the slides fail
        waitFor { true }
        // A new server starts and the proxy properties are repointed, so the pull after the failed
        // launch succeeds.
        startServer()
        pull(main.homeFragment.swipe!!, 400f)
        idle(3000)
        waitFor("slides") { pager(main).adapter?.count == 3 }
        val fm = main.supportFragmentManager
        // Detach and attach rebuild the fragment view, and the new banner must get its slides
        // again.
        fm.beginTransaction().detach(main.homeFragment).commitNow()
        fm.beginTransaction().attach(main.homeFragment).commitNow()
        waitFor("slides again") { pager(main).adapter?.count == 3 }
        main.homeFragment.view!!.findViewById<View>(R.id.iht_ask).performClick()
        assertEquals(QuickActivity::class.java.name, started(main))
    }

    @Test fun leavingDropsPendingLoads() {
        login()
        val c = Robolectric.buildActivity(MainActivity::class.java)
        val home = c.get().homeFragment
        // The requests get no answer until the lock is released, after the activity is set up,
        // pulled and destroyed. The late answers must then leave home.list empty and the old pager
        // without an adapter.
        val pager = synchronized(server) { // requests wait
            c.setup()
            pull(home.swipe!!, 400f)
            pager(c.get()).also { c.pause().stop().destroy(); idle(3000) }
        }
        Thread.sleep(500)
        waitFor { true }
        assertTrue(home.list.isEmpty())
        assertNull(pager.adapter)
    }
}
