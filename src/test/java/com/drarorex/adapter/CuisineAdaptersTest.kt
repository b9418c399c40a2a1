/*
 * Lays out each cuisine chip adapter in a measured 800 by 1600 RecyclerView and checks a chip's
 * text and its elevation: 6 on the selected adapter's chip, 0 on the unselected one's. It also
 * checks that tapping a row reports that row's item and position. JUnit creates a new instance for
 * each test, so the shared clicks list starts empty every time.
 */
package com.drarorex.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.cuisines.DataItem
import com.drarorex.utils.views.SfuiRegularTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CuisineAdaptersTest {
    private val items = listOf(DataItem("Thai", 1), DataItem("Greek", 2))
    private val clicks = mutableListOf<Pair<DataItem?, Int?>>()

    /**
     * Measuring with exact specs and then calling layout runs a real layout pass, so
     * findViewHolderForAdapterPosition finds holders for the visible rows; without it the lookups
     * return null and chip's !! throws.
     */
    private fun laidOut(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            layout(0, 0, 800, 1600)
        }
    }

    private fun chip(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)!!

    @Test
    fun selectedChipsAreRaisedAndReportTheTappedRow() {
        val list = laidOut(SelectCuisineAdapter(items, { item, position -> clicks += item to position }, 1))
        assertEquals("Greek", chip(list, 1).text.toString())
        assertEquals(6f, chip(list, 1).elevation)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The list must hold exactly one pair, so a single tap must report once.
        assertEquals(listOf(items[1] to 1), clicks)
    }

    @Test
    fun unselectedChipsAreFlatAndReportTheTappedRow() {
        val list = laidOut(UnSelectCuisineAdapter(RuntimeEnvironment.getApplication(), items) { item, position -> clicks += item to position })
        assertEquals("Thai", chip(list, 0).text.toString())
        assertEquals(0f, chip(list, 0).elevation)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf(items[0] to 0), clicks)
    }
}
