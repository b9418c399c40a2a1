/*
 * Checks the dashboard's Saved tab and the saved-lists screen against the test backend. savedTab
 * builds the dashboard, taps the Saved entry, polls for the pager fragment and then idles past its
 * first page load. page picks a category's page from the pager's child fragments by its category
 * argument. Tests then switch tabs, filter or search and poll that page's rows for titles.
 */
package com.drarorex.ui.newSaveRate.saveSection

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.Screens.texts
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Saved tab of the dashboard and the saved-lists screen, signed in as Ada. */
@RunWith(RobolectricTestRunner::class)
class SavedTabScreensTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.signIn()
        Screens.freshClicks()
    }


    private fun savedTab(): Pair<DashboardActivity, SaveScreenPagerFragment> {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestBackend.idle(1000)
        dashboard.findViewById<View>(R.id.layout_saved)!!.performClick()
        // Set inside the poll's lambda, so the pager is captured on the first poll that finds it.
        lateinit var saved: SaveScreenPagerFragment
        Screens.until("the Saved tab") { Screens.fragments(dashboard.supportFragmentManager).filterIsInstance<SaveScreenPagerFragment>().firstOrNull()?.also { saved = it } != null }
        // The first page loads 300 ms after the tab opens; a page picked sooner would have its request replaced by that one.
        TestBackend.idle(2000)
        return dashboard to saved
    }

    /**
     * single() fails unless exactly one page has the category; the tests select tab 1 and read the
     * category 2 page.
     */
    private fun page(saved: SaveScreenPagerFragment, category: Int): SaveScreenFragment =
        Screens.fragments(saved.childFragmentManager).filterIsInstance<SaveScreenFragment>().single { it.arguments?.getInt("category") == category }

    @Test
    fun theSavedTabShowsMySavedItemsUnderTheirCategoryTabAlsoAfterQuickFilterChanges() {
        val (_, saved) = savedTab()
        saved.requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)!!.getTabAt(1)!!.select()
        val shows = page(saved, 2).requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)!!
        Screens.until("Corner Shop") { texts(shows.row(0)).contains("Corner Shop") }
        // A genre picked and dropped several times within 300 ms: the page requests start together.
        val genres = page(saved, 2).requireView().findViewById<RecyclerView>(R.id.recycler_genres)!!
        // Five bursts of ten taps, each followed by a 600 ms idle. If each tap toggles the genre,
        // ten taps leave it as it was, so the page must again show "Corner Shop".
        repeat(5) { repeat(10) { genres.row(0).performClick() }; TestBackend.idle(600) }
        Screens.until("Corner Shop again") { texts(shows.row(0)).contains("Corner Shop") }
    }

    @Test
    fun aOneLetterSearchFiltersTheSavedItems() {
        val (_, saved) = savedTab()
        saved.requireView().findViewById<TabLayout>(R.id.tab_layout_save_section)!!.getTabAt(1)!!.select()
        val shows = page(saved, 2).requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)!!
        Screens.until("Corner Shop") { texts(shows.row(0)).contains("Corner Shop") }
        saved.requireView().findViewById<TextView>(R.id.txt_search_save_section)!!.text = "x"
        Screens.until("no Corner Shop") { !texts(shows).contains("Corner Shop") }
        // After the rows clear, a further 1000 ms idle checks that no later answer brings "Corner
        // Shop" back.
        TestBackend.idle(1000)
        assertEquals(false, texts(shows).contains("Corner Shop"))
    }

    @Test
    fun aSavedListShowsOnTheSavedListsScreenAndOpensTheList() {
        val detail = TrendingListDetailModel()
        detail.addListBookMark("ls-2", 1)
        TestBackend.await(detail.mResponseAddListBookMark, detail.getApiError())
        // Fragment type 145 with category 1 lists that category's saved lists; the heading is
        // checked before the rows load.
        val screen = Screens.open(145, Bundle().apply { putInt("category", 1) })
        val lists = screen.findViewById<RecyclerView>(R.id.recycler_latest_from_friends)!!
        assertEquals("Saved movie lists", screen.findViewById<TextView>(R.id.txtListHeading)!!.text.toString())
        Screens.until("Space on Screen") { texts(lists.row(0)).contains("Space on Screen") }
        lists.row(0).performClick()
        // The tap starts a new activity: its intent carries fragment type 142 and the list id ls-2
        // in its data bundle.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(142, next.getIntExtra("fragment_type", 0))
        assertEquals("ls-2", next.getBundleExtra("data")!!.getString("_id"))
    }
}
