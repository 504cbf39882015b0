/*
 * Gives every Robolectric test of the app its own ApiServer and the helpers the tests use to drive
 * screens. startServer prepares the process, starts the server and points the JVM proxy properties
 * at it, and stopServer stops it after each test. Helpers launch activities, follow the intents
 * they record, and poll with waitFor, which drains the main looper between checks. Text helpers
 * walk the visible view tree, and camera, photo and screenshot write real image files.
 */
package com.bravara.smart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import apiserver.ApiServer
import com.bravara.mode.BaseServer
import com.bravara.smart.activity.DoctorDetailActivity
import com.bravara.smart.model.bean.UserPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.time.Duration

/** Base of the app's tests: the replacement API server, reached through the JVM proxy settings (HTTPS through its CONNECT proxy, trusting its certificate). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    lateinit var server: ApiServer
    val app get() = RuntimeEnvironment.getApplication()
    val api get() = BaseServer.instance.dataServer

    @Before fun startServer() {
        // the host's native runtime sets up FileDescriptor on its first such call; threads racing to make it abort
        FileInputStream("/dev/null").use { BitmapFactory.decodeFileDescriptor(it.fd) }
        // FileProvider caches each authority's roots statically; each test here has its own data dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // before any TLS context: the host's TLS provider keeps the first default trust manager it makes
        System.setProperty("javax.net.ssl.trustStore", ApiServer.trustStore())
        System.setProperty("javax.net.ssl.trustStorePassword", ApiServer.STORE_PASS)
        // port() and tlsPort() are read only after start, so the proxy settings follow whatever
        // ports this test's server reports.
        server = ApiServer.start(0)
        // Plain HTTP goes to port() and HTTPS to tlsPort(), both on the loopback address.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.port().toString())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", server.tlsPort().toString())
    }

    @After fun stopServer() = server.stop()

    /** Runs the main looper until [done] holds (Rx answers arrive from io threads). */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // done() is checked after the looper drains, so waitFor { true } elsewhere just runs
            // pending main-thread work once. The deadline is tested only after a failed check, so
            // done() always gets at least one try.
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Logs the seeded patient in through the app's own API call and stores token and uid as LoginActivity does. */
    fun login(account: String = "xiaoyu", password: String = "123456"): String {
        // The account string is passed as both first arguments. The blocking first() waits on this
        // thread for the single answer, and a missing data throws at the !! below.
        val bean = api.login(account, account, password, "0").toBlocking().first()
        UserPreference.saveInfo(app, bean.data!!.token, "", "", bean.data!!.uid)
        return bean.data!!.uid!!
    }

    /**
     * setup() runs create, start, resume and visible, so the returned activity has its views laid
     * out. Without an intent, one targeting cls is built.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()

    /** The next activity the given one started, created as Android would. */
    fun follow(from: Activity): Activity {
        // nextStartedActivity removes the recorded intent, so a later call, including started or
        // startedDoctor, sees the one after it.
        val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        return launch(cls, next)
    }

    /** The class name of the next activity the given one started, if any. */
    fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /** The doctor [from] opened next: its id for the detail screen, "chat:<id>" for a chat. */
    fun startedDoctor(from: Activity): String? = shadowOf(from).nextStartedActivity?.let {
        // Any other started activity counts as a chat, with the id read from the data Uri's
        // targetId. For example, targetId=102 gives "chat:102", and an intent without data gives
        // "chat:null".
        if (it.component?.className == DoctorDetailActivity::class.java.name) it.getStringExtra("doctorid") else "chat:" + it.data?.getQueryParameter("targetId")
    }

    /** Waits for the notice dialog, confirms it and returns its text. */
    fun confirmNotice(): String {
        // The dialog may open only after a background answer reaches the main looper. The text is
        // read before dn_positive is pressed.
        waitFor("notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val d = ShadowDialog.getLatestDialog()
        val text = d.findViewById<TextView>(R.id.show_word).text.toString()
        d.findViewById<View>(R.id.dn_positive).performClick()
        return text
    }

    /**
     * idleFor advances the paused main looper's clock, running tasks posted with delays up to ms.
     */
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The resource an image view's drawable was made from. */
    fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    /**
     * Walks depth first in child order. An invisible view hides its whole subtree, empty TextViews
     * are skipped, and out collects across the recursion.
     */
    fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** The list row showing [name] (waits for it). */
    fun row(list: ViewGroup, name: String): View {
        var found: View? = null
        // Only the list's current child views are scanned, so rows not laid out are never found.
        // The first row whose visible texts contain name wins.
        waitFor(name) { found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }; found != null }
        return found!!
    }

    /** Plays the camera [a] started for result: on RESULT_OK it first writes a real JPEG to the EXTRA_OUTPUT Uri. */
    fun camera(a: Activity, result: Int = Activity.RESULT_OK) {
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The capture intent must carry EXTRA_OUTPUT. Copying photo("camera.jpg") through the
        // content resolver puts an 800x600 JPEG where the activity will read it.
        if (result == Activity.RESULT_OK) app.contentResolver.openOutputStream(request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { out -> photo("camera.jpg").inputStream().use { it.copyTo(out) } }
        // The result is sent with no data intent. With RESULT_CANCELED nothing is written first.
        shadowOf(a).receiveResult(request.intent, result, null)
    }

    fun screenshot(a: Activity, name: String): File {
        val root = a.window.decorView
        // coerceAtLeast(1) keeps createBitmap from a zero size when the decor view has not been
        // laid out.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        val f = File("target", "$name.png")
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }
}

/** A real small JPEG written by the test, as a photo on the device. */
fun photo(name: String): File {
    // One solid colour at 800x600; ChatTest checks the 800 width after the image is sent.
    val bmp = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
    bmp.eraseColor(0xFF3366CC.toInt())
    // mkdirs creates dcim under the app cache on first use, and a repeated name overwrites the
    // earlier file.
    val dir = File(RuntimeEnvironment.getApplication().cacheDir, "dcim").apply { mkdirs() }
    return File(dir, name).also { f -> FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
}

/** Scrolls a list to its last row; waits long enough for a load-more answer, if one was asked for. */
fun AppTest.toEnd(rv: android.support.v7.widget.RecyclerView) {
    // 100000 px is past the end of any list here. The sleep gives an io-thread answer time to
    // arrive before waitFor { true } drains the looper once.
    rv.scrollBy(0, 100000)
    Thread.sleep(300)
    waitFor { true }
}
