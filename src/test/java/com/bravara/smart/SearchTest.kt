/*
 * Tests the doctor search screen. Every edit of the field sends a search and replaces the rows,
 * and the IME search action sends one as well. Each row shows the name, the title with department,
 * the hospital and the score, and a row click opens DoctorDetailActivity with that doctor's id.
 * The failure test first makes the session invalid and then stops the server, checking that each
 * failure empties the rows and adds exactly one toast.
 */
package com.bravara.smart

import android.view.inputmethod.EditorInfo
import com.bravara.smart.activity.DoctorDetailActivity
import com.bravara.smart.activity.SearchProfessorActivity
import com.bravara.smart.model.bean.UserPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Searching doctors. */
class SearchTest : AppTest() {
    private fun search(): SearchProfessorActivity {
        login()
        return launch(SearchProfessorActivity::class.java)
    }

    @Test fun typingListsMatchesAndRowOpensDetail() {
        val a = search()
        val rows = a.bind!!.aspRecycler
        a.bind!!.aspSearch.setText("产科")
        waitFor("results") { texts(rows) == listOf("王丽华", "主任医师 妇产科", "市第一人民医院", "4.9", "李敏", "副主任医师 产科", "市妇幼保健院", "4.7") }
        // Emptying the list first proves that the editor action itself refills it, not the earlier
        // text change.
        a.list.clear()
        a.bind!!.aspSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("search action") { a.list.map { it.name } == listOf("王丽华", "李敏") }
        rows.getChildAt(1).findViewById<android.view.View>(R.id.ihr_click).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DoctorDetailActivity::class.java.name, next.component!!.className)
        assertEquals("102", next.getStringExtra("doctorid"))
    }

    @Test fun eachEditReplacesTheRows() {
        val a = search()
        a.bind!!.aspSearch.setText("生殖")
        waitFor("one") { a.list.map { it.doctorid } == listOf("104") }
        a.bind!!.aspSearch.setText("没有这位医生")
        waitFor("none") { a.list.isEmpty() && a.bind!!.aspRecycler.childCount == 0 }
        a.bind!!.aspSearch.setText("") // an emptied field searches too: every doctor
        waitFor("all") { a.list.map { it.doctorid } == listOf("101", "102", "103", "104", "105") }
    }

    @Test fun failedSearchClearsTheRowsWithANotice() {
        val a = search()
        val rows = a.bind!!.aspRecycler
        a.bind!!.aspSearch.setText("生殖")
        waitFor("one") { rows.childCount == 1 }
        UserPreference.saveInfo(app, "expired", "", "", null) // answered with errcode 401 and no data
        a.bind!!.aspSearch.setText("产科")
        // A refused search also clears the old row, and it adds only one toast.
        waitFor("none") { a.list.isEmpty() && rows.childCount == 0 && ShadowToast.shownToastCount() == 1 }
        server.stop()
        a.bind!!.aspSearch.setText("妇科")
        waitFor("network notice") { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.network_status), ShadowToast.getTextOfLatestToast())
    }
}
