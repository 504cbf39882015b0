/*
 * Drives the inquiry screens through Robolectric against the test server: the paged inquiry list,
 * the detail with its images, posting an inquiry with a photo from the picker or its camera, the
 * user's own inquiries, and what happens to requests whose screen has gone. Tests wait on activity
 * fields such as list, upload, current and bean, and they call the api client directly to seed or
 * check server data. FakeMedia feeds the photo picker whatever image paths a test puts in its
 * shared rows. A test must therefore fill rows before it creates the provider and launches the
 * picker.
 */
package com.bravara.smart

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bravara.smart.activity.GalleryActivity
import com.bravara.smart.activity.InquiryDetailActivity
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.activity.MyAskActivity
import com.bravara.smart.activity.ReleaseInquiryActivity
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.view.PickPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Stands in for the MediaStore: the device's images are the paths in [rows]. */
class FakeMedia : ContentProvider() {
    /**
     * Shared by every query and every test through the companion object, so each test clears it
     * before adding its own paths.
     */
    companion object { val rows = ArrayList<String>() }
    override fun onCreate() = true
    /**
     * Ignores the uri, projection, selection and sort order: every query gets the same two
     * columns, with one row per path in rows, each typed image/jpeg, in the order the paths were
     * added.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf(Media.DATA, Media.MIME_TYPE)).apply { rows.forEach { addRow(arrayOf(it, "image/jpeg")) } }
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are no-ops: nothing is stored, insert returns null, and delete and update report zero
     * rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

class InquiryTest : AppTest() {
    /**
     * Builds a fixed-size measure spec, used to re-measure the photo RecyclerView at its current
     * size.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    /**
     * Synthetic downward drag: press at y 50, move to y 400 and release there, a 350-pixel pull
     * that starts near the top of the list.
     */
    private fun pull(rv: RecyclerView) {
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 50f, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 400f, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, 400f, 0))
    }

    /**
     * Posts an inquiry with no images straight through the API as the logged-in user and blocks
     * until the first answer, so server data is seeded without the UI.
     */
    private fun ask(des: String) = api.interrogationPost(UserPreference.upToken(app), des, arrayListOf()).toBlocking().first()

    @Test fun inquiriesPageBySixAndOpenPostAndDetail() {
        login()
        val main = launch(MainActivity::class.java)
        val frag = main.inquiryFragment
        val rv = frag.mRecyclerView!!
        // The first page holds six rows; the first row shows the question, the latest answer, the
        // time and the answer count.
        waitFor("first page") { frag.list.size == 6 }
        assertEquals(listOf("剖宫产后伤口有点痒，是正常的吗？", "愈合期发痒较常见，保持干燥，勿抓挠；如红肿渗液请就诊。", "2026-12-13 19:25", "共1个回答"),
            texts(rv.getChildAt(0)))
        toEnd(rv)
        // The second page returns only the remaining two, for eight rows in descending id order.
        waitFor("second page") { frag.list.size == 8 }
        assertEquals(listOf("8", "7", "6", "5", "4", "3", "2", "1"), frag.list.map { it.id })
        toEnd(rv) // a short page ended paging: no request repeats the last cursor
        assertEquals(8, frag.list.size)
        // The toolbar button opens the compose screen, and tapping the last row opens the detail
        // of the oldest inquiry, passed as the iid extra.
        frag.view!!.findViewById<View>(R.id.fi_toolbar_bt).performClick()
        assertEquals(ReleaseInquiryActivity::class.java.name, started(main))
        rv.getChildAt(rv.childCount - 1).performClick()
        assertEquals("1", shadowOf(main).nextStartedActivity.getStringExtra("iid"))
    }

    @Test fun detailShowsQuestionImagesAnswersAndOpensGallery() {
        val detail = launch(InquiryDetailActivity::class.java, Intent(app, InquiryDetailActivity::class.java).putExtra("iid", "4"))
        // The list holds the answers, while the recycler shows the question header (asker, time
        // and text) as row 0 above them.
        waitFor("answers") { detail.list.size == 1 }
        val rv = detail.bind!!.amdRecycler
        assertEquals(listOf("小雨", "2026-12-05 09:15", "孕检报告显示轻度贫血，饮食上要注意什么？"), texts(rv.getChildAt(0)))
        assertEquals(listOf("王丽华", "2026-12-05 13:20", "多吃红肉、动物肝脏，并遵医嘱补充铁剂。"), texts(rv.getChildAt(1)))
        // The question carries one image; tapping it opens GalleryActivity with the image's full
        // URL in the patch extra.
        val grid = rv.getChildAt(0).findViewById(R.id.amd_grid_image) as ViewGroup
        assertEquals(1, grid.childCount)
        grid.getChildAt(0).performClick()
        val gallery = follow(detail)
        assertTrue(gallery is GalleryActivity)
        assertEquals("http://api-test.example/img/report1.png", gallery.intent.getStringExtra("patch"))
    }

    @Test fun postInquiryWithPhotoFromThePicker() {
        login()
        // Puts one photo on the device; registering the provider under the media authority makes
        // MediaStore queries land on FakeMedia.
        FakeMedia.rows.apply { clear(); add(photo("p1.jpg").absolutePath) }
        Robolectric.buildContentProvider(FakeMedia::class.java).create("media")
        val release = launch(ReleaseInquiryActivity::class.java)
        val tiles = release.bind!!.acmPhoneRecycler
        // Tapping tile 0 starts the picker for a result. Robolectric does not run started
        // activities, so the test launches the picker itself with the same intent.
        tiles.getChildAt(0).findViewById<View>(R.id.ipp_photo).performClick()
        val request = shadowOf(release).nextStartedActivityForResult
        assertEquals(10607, request.requestCode)
        val picker = launch(PickPhotoActivity::class.java, request.intent)
        (picker.findViewById(R.id.app_recycler) as RecyclerView).getChildAt(1).performClick() // 0 is the camera
        // Done finishes the picker with the chosen path, and the test hands that result back to
        // the compose screen by hand.
        picker.findViewById(R.id.app_done).performClick()
        shadowOf(release).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // one main-looper task at a time: stop as soon as the compressed photo shows, before its upload answers
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10000
        while (release.list.size < 2 && System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        // The picked photo has been replaced by a compressed copy under the cache's images folder.
        assertTrue(release.list[1].startsWith(app.cacheDir.resolve("images").path))
        // Measuring and laying out again at the same size lets the recycler rebind, so the tile
        // shows the state set since the last layout: the upload marker is visible while the upload
        // runs.
        tiles.measure(exactly(tiles.width), exactly(tiles.height))
        tiles.layout(0, 0, tiles.width, tiles.height)
        assertEquals(View.VISIBLE, tiles.getChildAt(1).findViewById<View>(R.id.ipp_upload).visibility)
        // Committing during the upload is refused with a toast; once the upload list holds the
        // photo, the marker is hidden.
        release.bind!!.acmCommit.performClick()
        assertEquals("请等待图片上传完成", ShadowToast.getTextOfLatestToast())
        waitFor("upload") { release.upload.size == 1 }
        assertEquals(View.GONE, tiles.getChildAt(1).findViewById<View>(R.id.ipp_upload).visibility)
        val edit = release.bind!!.acmEdit
        // A two-character description is refused with the minimum-length toast; the
        // eight-character one below is accepted.
        edit.setText("头疼")
        release.bind!!.acmCommit.performClick()
        assertEquals("至少5个字的描述", ShadowToast.getTextOfLatestToast())
        edit.setText("最近总是头疼失眠")
        release.bind!!.acmCommit.performClick()
        // Each poll idles the main looper for two seconds, so the post request can answer and the
        // screen can finish.
        waitFor("posted") { idle(2000); release.isFinishing }

        // The newest of the user's inquiries comes first, and its single image is read back only
        // for its size.
        val mine = api.interrogationMine(UserPreference.upToken(app), 6, 0).toBlocking().first().data!!
        assertEquals("最近总是头疼失眠", mine[0].des)
        val images = api.interrogationDetail(mine[0].id).toBlocking().first().data!!.images!!
        // Only the bounds are decoded. Scaling 640x480 down to 612 wide keeps the 4:3 ratio, so
        // the height is 612 × 480 / 640 = 459.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        URL(images.single()).openStream().use { BitmapFactory.decodeStream(it, null, size) }
        assertEquals(612 to 459, size.outWidth to size.outHeight) // 800x600 to 640x480, then the default 612 wide
    }

    @Test fun postInquiryWithPhotoFromThePickersCamera() {
        login()
        val release = launch(ReleaseInquiryActivity::class.java)
        release.bind!!.acmPhoneRecycler.getChildAt(0).findViewById<View>(R.id.ipp_photo).performClick()
        val request = shadowOf(release).nextStartedActivityForResult
        val picker = launch(PickPhotoActivity::class.java, request.intent)
        // Tile 0 of the picker is the camera. A cancelled capture leaves the picker open, and a
        // second capture returns its photo to the compose screen, which uploads it.
        val tile = (picker.findViewById(R.id.app_recycler) as RecyclerView).getChildAt(0)
        tile.performClick()
        camera(picker, Activity.RESULT_CANCELED)
        assertFalse(picker.isFinishing)
        tile.performClick()
        camera(picker)
        shadowOf(release).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor("upload") { release.upload.size == 1 }
        release.bind!!.acmEdit.setText("刚拍的化验单，请帮忙看看")
        release.bind!!.acmCommit.performClick()
        waitFor("posted") { idle(2000); release.isFinishing }
        val mine = api.interrogationMine(UserPreference.upToken(app), 6, 0).toBlocking().first().data!!
        assertEquals("刚拍的化验单，请帮忙看看", mine[0].des)
        assertEquals(1, api.interrogationDetail(mine[0].id).toBlocking().first().data!!.images!!.size)
    }

    @Test fun failedPhotosGiveTheirSlotBackAndCommitWaitsForCompression() {
        login()
        val release = launch(ReleaseInquiryActivity::class.java)
        // Skips the picker: taps the add tile and at once answers the started request with
        // RESULT_OK and the chosen path in the extra the picker would fill.
        fun pick(path: String) {
            release.bind!!.acmPhoneRecycler.getChildAt(0).findViewById<View>(R.id.ipp_photo).performClick()
            shadowOf(release).receiveResult(shadowOf(release).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("extra_string_array_list", arrayListOf(path)))
        }
        // A text file that is not an image fails compression, so the screen shows the
        // network-status toast and current is back at 3.
        pick(File(app.cacheDir, "bad.jpg").apply { writeText("not an image") }.path)
        waitFor("compress error") { release.current == 3 }
        assertEquals(app.getString(R.string.network_status), ShadowToast.getTextOfLatestToast())
        pick(photo("p2.jpg").path)
        release.bind!!.acmEdit.setText("最近总是头疼失眠")
        release.bind!!.acmCommit.performClick() // the photo is still compressing
        assertEquals("请等待图片上传完成", ShadowToast.getTextOfLatestToast())
        // Stopping the server makes the photo's upload fail. The photo is then dropped, leaving
        // only the add tile, and commit goes through without it.
        server.stop()
        waitFor("upload error") { release.current == 3 && release.list.size == 1 }
        release.bind!!.acmCommit.performClick()
        assertTrue(release.click) // sent, no longer waiting for the dropped photo

        // A holder bound to the photo at position 1 and then reused for the add tile at position 0
        // must lose its upload marker and image controller, so nothing of a photo carries over to
        // the add tile.
        val holder = release.adapter.onCreateViewHolder(release.bind!!.acmPhoneRecycler, 0) as ReleaseInquiryActivity.Adapter.PhotoHolder
        release.list.add(photo("p3.jpg").path)
        release.adapter.onBindViewHolder(holder, 1)
        release.adapter.onBindViewHolder(holder, 0) // recycled for the add tile
        assertEquals(View.GONE, holder.bind!!.ippUpload.visibility)
        assertNull(holder.bind!!.ippPhoto.controller)
    }

    @Test fun myAsksListTheUsersOwnAndOpenTheDetail() {
        login()
        val asks = launch(MyAskActivity::class.java)
        // The user's three inquiries come newest first; tapping the second opens its detail, whose
        // bean holds the same question.
        waitFor("mine") { asks.list.size == 3 }
        val rv = asks.mRecyclerView!!
        assertEquals("孕28周做糖耐量检查前需要空腹多久？", texts(rv.getChildAt(0))[0])
        assertEquals(listOf("7", "4", "1"), asks.list.map { it.id })
        rv.getChildAt(1).performClick()
        val detail = follow(asks) as InquiryDetailActivity
        waitFor("detail") { detail.bean != null }
        assertEquals("孕检报告显示轻度贫血，饮食上要注意什么？", detail.bean!!.data!!.des)
    }

    @Test fun pagingCursorRule() {
        login()
        val asks = launch(MyAskActivity::class.java)
        val rv = asks.mRecyclerView!!
        waitFor("mine") { asks.list.size == 3 }
        toEnd(rv) // fewer than 6: load more is off, so page 0 is not asked again
        assertEquals(3, asks.list.size)
        (1..4).forEach { ask("第${it}个新问题，请医生看看") }
        val newest = listOf("12", "11", "10", "9", "7", "4")
        pull(rv)
        waitFor("refresh") { asks.list.map { it.id } == newest }
        toEnd(rv) // a full page moved the cursor to its last id
        waitFor("more") { asks.list.size == 7 }
        assertEquals("1", asks.list[6].id)
        // Scrolls back to the top so the second drag starts where the first one did.
        rv.scrollBy(0, -100000)
        pull(rv) // a refresh restarts at pageid 0 and replaces the rows
        waitFor("refresh again") { asks.list.size != 7 }
        // After the refresh, the rows are again the newest six, not seven with the old page
        // appended.
        assertEquals(newest, asks.list.map { it.id })
    }

    @Test fun leftScreensDropTheirPendingRequests() {
        // Seven own inquiries fill the first page, so the list can still load more.
        login()
        (1..4).forEach { ask("第${it}个新问题，请医生看看") }
        val more = Robolectric.buildActivity(MyAskActivity::class.java).setup()
        waitFor("mine") { more.get().list.size == 6 }
        val fresh = Robolectric.buildActivity(MyAskActivity::class.java)
        val detail = Robolectric.buildActivity(InquiryDetailActivity::class.java, Intent(app, InquiryDetailActivity::class.java).putExtra("iid", "4"))
        // While the test holds the server's lock, the server cannot answer. The load-more,
        // fresh-list and detail requests are therefore all pending when the three screens are
        // destroyed, and the 100 ms sleep lets them go out first.
        synchronized(server) { // the requests wait
            toEnd(more.get().mRecyclerView!!)
            fresh.setup()
            detail.setup()
            Thread.sleep(100)
            for (c in listOf(more, fresh, detail)) c.pause().stop().destroy()
        }
        // Once the lock is released the answers arrive; the sleep and the empty waitFor give them
        // time and drain the main looper, and none may reach a destroyed screen.
        Thread.sleep(500)
        waitFor { true }
        assertEquals(6, more.get().list.size)
        assertTrue(fresh.get().list.isEmpty())
        assertNull(detail.get().bean)
    }
}
