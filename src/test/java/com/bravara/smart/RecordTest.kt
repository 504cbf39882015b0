/*
 * Tests posting and listing medical records. Posting picks a category in a dialog and up to nine
 * photos. It waits while each photo is compressed and uploaded, and only then sends the text. The
 * list screen pages records newest first, folds long text, opens images in the gallery and links
 * to the post screen. The failure test stops the server and checks that every failing step shows a
 * notice and frees the photo slot it took, which it tracks by current returning to 9.
 */
package com.bravara.smart

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bravara.smart.activity.GalleryActivity
import com.bravara.smart.activity.MyMedicalRecordActivity
import com.bravara.smart.activity.ReleaseMedicalActivity
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.view.PickPhotoActivity
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.MultipartBuilder
import com.squareup.okhttp.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class RecordTest : AppTest() {
    @Test fun postMedicalRecordWithCategoryAndPhoto() {
        login()
        val release = launch(ReleaseMedicalActivity::class.java)
        // Waits for the categories, which the dialog opened by the photo tile lists.
        waitFor("categories") { release.typeList != null }
        release.bind!!.acmPhoneRecycler.getChildAt(0).findViewById<View>(R.id.ipp_photo).performClick()
        waitFor { true }
        val dialog = ShadowDialog.getLatestDialog()
        val cates = dialog.findViewById<RecyclerView>(R.id.dialog_medical_recycler)
        assertEquals(listOf("门诊病历", "检查报告", "化验单", "处方", "其他"), texts(cates))
        // Row 2 of the five is 化验单, the category the posted image must carry at the end.
        cates.getChildAt(2).findViewById<View>(R.id.idm_bg).performClick()
        waitFor { true }
        dialog.findViewById<View>(R.id.positive).performClick()
        val request = shadowOf(release).nextStartedActivityForResult
        assertEquals(PickPhotoActivity::class.java.name, request.intent.component!!.className)
        // Nine photos may be picked at once here, against one for the profile avatar.
        assertEquals(9, request.intent.getIntExtra("extra_max_size", 0))
        shadowOf(release).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_string_array_list", arrayListOf(photo("r1.jpg").absolutePath)))
        release.bind!!.acmEdit.setText("血常规化验结果")
        release.bind!!.acmCommit.performClick() // the photo is still compressing
        // A commit is refused with a toast while any photo is still unfinished, and nothing is
        // sent.
        assertEquals("请等待图片上传完成", ShadowToast.getTextOfLatestToast())
        // upload gains one entry per finished upload, so a size of 1 means the only photo is
        // ready.
        waitFor("upload") { release.upload.size == 1 }
        release.bind!!.acmCommit.performClick()
        // The screen finishes itself once the post has succeeded.
        waitFor("posted") { idle(2000); release.isFinishing }

        val mine = launch(MyMedicalRecordActivity::class.java)
        waitFor("records") { mine.list.size == 1 }
        assertTrue(texts(mine.mRecyclerView!!.getChildAt(0)).contains("血常规化验结果"))
        // The server names the image's category from the cate id sent with it, which shows that
        // the row chosen in the dialog reached the post.
        assertEquals("化验单", mine.list[0].images!!.single().cate_name)
    }

    @Test fun failedCategoriesPhotosAndUploadsNoticeAndGiveTheSlotBack() {
        login()
        server.stop()
        val release = launch(ReleaseMedicalActivity::class.java)
        // Loading the categories is the first request to fail, and it shows the network notice.
        waitFor("category error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.network_status) }
        // Opens the category dialog, confirms it without choosing a row, and answers the picker
        // with the one path given.
        fun pick(path: String) {
            release.bind!!.acmPhoneRecycler.getChildAt(0).findViewById<View>(R.id.ipp_photo).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
            shadowOf(release).receiveResult(shadowOf(release).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("extra_string_array_list", arrayListOf(path)))
        }
        pick(File(app.cacheDir, "bad.jpg").apply { writeText("not an image") }.path)
        // current counts free slots out of nine, so a failed compress must hand its slot back.
        waitFor("compress error") { release.current == 9 }
        pick(photo("r2.jpg").path)
        // A readable photo compresses and enters list, but its upload fails and the slot is freed
        // as well.
        waitFor("upload error") { release.current == 9 && release.list.size == 1 }
        release.bind!!.acmEdit.setText("血常规化验结果")
        // After both failures nothing is pending, so the commit goes ahead instead of giving the
        // wait toast.
        release.bind!!.acmCommit.performClick()
        assertTrue(release.click) // sent, no longer waiting for the dropped photo

        // Builds a holder by hand to test recycling: it is bound first to a photo position, then
        // to position 0, the add tile.
        val holder = release.adapter.onCreateViewHolder(release.bind!!.acmPhoneRecycler, 0) as ReleaseMedicalActivity.Adapter.PhotoHolder
        release.list.add(photo("r3.jpg").path)
        release.adapter.onBindViewHolder(holder, 1)
        release.adapter.onBindViewHolder(holder, 0) // recycled for the add tile
        // A holder reused for the add tile must drop the upload mark and the image controller left
        // over from the photo.
        assertEquals(View.GONE, holder.bind!!.ippUpload.visibility)
        assertNull(holder.bind!!.ippPhoto.controller)
    }

    @Test fun myRecordsExpandShowImagesPageAndAdd() {
        login()
        val file = photo("m1.jpg")
        val body = MultipartBuilder().type(MultipartBuilder.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file)).build()
        // Uploads straight through the API to get an attachment id for the seventh record.
        val aid = api.uploadImage(body).toBlocking().first().data!!.aid
        // Six short records plus one long one make seven, one more than the first page of six.
        for (i in 1..6) api.medicalPost(UserPreference.upToken(app), "第${i}次复诊记录", "[]").toBlocking().first()
        val long = "孕期产检记录：" + "血压正常，胎心一百四十次每分钟，宫高与孕周相符。".repeat(8)
        api.medicalPost(UserPreference.upToken(app), long, """[{"cateid":"2","imgid":"$aid"}]""").toBlocking().first()

        val mine = launch(MyMedicalRecordActivity::class.java)
        val rv = mine.mRecyclerView!!
        // The long record with the image is posted last, so it is the newest and appears as row 0.
        waitFor("first page") { mine.list.size == 6 }
        val first = rv.getChildAt(0)
        // The long text starts folded and shows 展开; after clicking child 1 of the content block it
        // shows 收起.
        assertTrue(texts(first).contains("展开"))
        (first.findViewById<ViewGroup>(R.id.immr_content)).getChildAt(1).performClick()
        assertTrue(texts(first).contains("收起"))
        val grid = first.findViewById<ViewGroup>(R.id.immr_grid_image)
        assertEquals(1, grid.childCount)
        grid.getChildAt(0).performClick()
        // The gallery receives the clicked image's URL in the patch extra.
        assertEquals(mine.list[0].images!![0].img, (follow(mine) as GalleryActivity).intent.getStringExtra("patch"))
        toEnd(rv)
        // Scrolling to the end loads the second page, which holds only the oldest record.
        waitFor("second page") { mine.list.size == 7 }
        assertEquals("第1次复诊记录", mine.list[6].remark)
        toEnd(rv)
        // A further scroll finds nothing more, so the list stays at seven.
        assertEquals(7, mine.list.size)
        mine.findViewById(R.id.ammr_toolbar_bt).performClick()
        assertEquals(ReleaseMedicalActivity::class.java.name, started(mine))
    }
}
