/*
 * Robolectric tests for search at two levels: RecommendationModel calls against the TestBackend
 * server, and the search screen reached from the dashboard's Find tab. setUp starts the backend,
 * stores Ada's token in Preferences and calls setTokenNull on the header interceptor. search runs
 * the advanced query, passes the model's response, apiError and onFailure to TestBackend.await,
 * and casts the result. searchScreen builds DashboardActivity, answers the location question
 * twice, opens search and taps a tab by its text. The screen tests then type into edt_search and
 * read the lists.
 */
package com.drarorex.ui.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.Screens.texts
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchResponse
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.search.SearchRecommendationResponse
import com.drarorex.ui.newExplore.AskLocationPermissionAtHomeFragment
import com.drarorex.ui.newExplore.FindMainPagerFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Preferences

@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    @Before
    fun setUp() {
        TestBackend.start()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        ApiHelper.getHeaderInterceptor().setTokenNull()
    }

    private fun search(text: String, category: Int, year: Int): SearchRecommendationResponse {
        val model = RecommendationModel()
        // Page 1, the fixed lat,lng pair and the final false are the same on every call, and only
        // text, category and year change.
        model.getAdvancdRecommendations(text, category, 1, "52.52,13.405", year, false)
        // The cast fails the test if await gives back an error instead of a response.
        return TestBackend.await(model.mAdvanceSearchResponse, model.apiError, model.onFailure) as SearchRecommendationResponse
    }

    @Test
    fun advancedSearchFiltersByTextCategoryAndYearAndSavesTheSearch() {
        // "corner" in category 2 for 2018 finds one item that Ada has bookmarked. Changing the
        // year to 2019 or the category to 1 finds nothing.
        val found = search("corner", 2, 2018).data?.result.orEmpty()
        assertEquals(listOf("Corner Shop"), found.map { it.title })
        assertEquals(1, found.single().is_bookmarked)
        assertEquals(0, search("corner", 2, 2019).data?.result?.size)
        assertEquals(0, search("corner", 1, 2018).data?.result?.size)

        val model = RecommendationModel()
        // A save with text succeeds. A save with only a year gets the backend's required-field
        // message, which await returns as a plain string.
        model.saveAdvanceSearch(false, SaveAdvanceSearchRequest(year = "2018", text = "corner"))
        assertEquals("Search saved.", (TestBackend.await(model.mSaveAdvanceSearchRequest, model.apiError, model.onFailure) as SaveAdvanceSearchResponse).message)
        val empty = RecommendationModel()
        empty.saveAdvanceSearch(false, SaveAdvanceSearchRequest(year = "2018"))
        assertEquals("The text field is required.", TestBackend.await(empty.mSaveAdvanceSearchRequest, empty.apiError, empty.onFailure))
    }

    /** The search screen as Ada opens it from the Find tab's search bar, with the tab named [tab] tapped. */
    private fun searchScreen(tab: String): View {
        // Stored before DashboardActivity is built, so the dashboard reads it when it starts.
        Preferences.prefs?.saveValue("categories", "[5]")
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The Find tab must have a view before its search bar can be tapped.
        Screens.until("Find tab") { activity.supportFragmentManager.fragments.any { it is FindMainPagerFragment && it.view != null } }
        // Answers the first location question, which covers the Find tab.
        notNow(activity)
        activity.supportFragmentManager.fragments.first { it is FindMainPagerFragment }.requireView().findViewById<View>(R.id.txt_search_explore)!!.performClick()
        Screens.until("the search screen") { activity.supportFragmentManager.fragments.any { it is SearchNewExploreFragment && it.view != null } }
        // The search screen asks the location question again, and it has to be answered before the
        // tabs are used.
        notNow(activity)
        val view = activity.supportFragmentManager.fragments.first { it is SearchNewExploreFragment }.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout_explore)!!
        // Tabs can appear after the screen does, so the test waits for one with the wanted text
        // before clicking it.
        Screens.until("the tabs") { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == tab } }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == tab }.view.performClick()
        return view
    }

    /** Ada answers "Not now" to the location question that a food & drink tab shown first puts over the screen. */
    private fun notNow(activity: DashboardActivity) {
        val fm = activity.supportFragmentManager
        // Waits for the question to appear, taps "Not now", then waits until the question fragment
        // is removed.
        Screens.until("the location question") { fm.fragments.any { it is AskLocationPermissionAtHomeFragment && it.view != null } }
        fm.fragments.first { it is AskLocationPermissionAtHomeFragment }.requireView().findViewById<View>(R.id.txt_not_now)!!.performClick()
        Screens.until("the question answered") { fm.fragments.none { it is AskLocationPermissionAtHomeFragment } }
    }

    @Test
    fun theSearchScreenHasItsCategoryTabsAndSuggestsBeforeTyping() {
        val view = searchScreen("TV Shows")
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout_explore)!!
        // People is the last tab.
        assertEquals("People", tabs.getTabAt(tabs.tabCount - 1)!!.text)
        // Before anything is typed, the results list already shows Corner Shop in its first row.
        Screens.until("the suggestions") { texts(view.findViewById<RecyclerView>(R.id.list_results)!!.row(0)).contains("Corner Shop") }
    }

    @Test
    fun theSearchKeyOpensTheAdvancedSearchForTheTypedText() {
        val view = searchScreen("TV Shows")
        val box = view.findViewById<EditText>(R.id.edt_search)!!
        "corner".forEach { box.append(it.toString()) }
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Screens.until("the advanced search") { view.findViewById<RecyclerView>(R.id.list_recommendations)?.let { texts(it.row(0)) }.orEmpty().contains("Corner Shop") }
    }

    @Test
    fun scrollingToTheEndOfTheResultsAddsTheNextPage() {
        (1..14).forEach { n -> BackendServer.start().table("items").add(JsonObject().apply { addProperty("_id", "it-c$n"); addProperty("category", 2); addProperty("title", "Corner $n") }) }
        val view = searchScreen("TV Shows")
        val box = view.findViewById<EditText>(R.id.edt_search)!!
        "corner".forEach { box.append(it.toString()) }
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Screens.until("the first page") { view.findViewById<RecyclerView>(R.id.list_recommendations)?.adapter?.itemCount == 10 }
        val list = view.findViewById<RecyclerView>(R.id.list_recommendations)!!
        // Gives the list a real 1080x600 size so that scrollBy can move it. One very large scroll
        // then reaches the end and loads the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
        list.scrollBy(0, 100_000)
        Screens.until("the second page") { list.adapter!!.itemCount == 15 }
    }

    @Test
    fun followingAPersonFoundByNameKeepsTheirFullName() {
        val view = searchScreen("People")
        val box = view.findViewById<EditText>(R.id.edt_search)!!
        "chloe".forEach { box.append(it.toString()) }
        // Finds the fragment that owns the view, so its search list and view model can be read.
        val screen = FragmentManager.findFragment<SearchNewExploreFragment>(view)
        val people = view.findViewById<RecyclerView>(R.id.list_friends)!!
        // Waits until the first result is a person, so the follow button tapped belongs to Chloe's
        // row.
        Screens.until("Chloe found") { screen.mSearchList?.firstOrNull() is DataUserProfile }
        people.row(0).findViewById<View>(R.id.text_follow)!!.performClick()
        // The view model keeps the full name "Chloe Marin" under followFullName, not the typed
        // text.
        assertEquals("Chloe Marin", screen.mViewModel.followAheadAmbassdorProfileData["followFullName"])
    }

    @Test
    fun aCategoryChosenFromTheDashboardSwitchesTheOpenSearchScreen() {
        val view = searchScreen("TV Shows")
        (view.context as DashboardActivity).callChoiceDialogMethod(1)
        TestBackend.idle(500)
        assertEquals(view.context.getString(R.string.search_for_movies), view.findViewById<TextView>(R.id.txt_category)!!.text.toString())
    }

    /** Search from a book list's Find now screen, in an app that did not start at the dashboard (no tab priorities). */
    @Test
    fun searchOpenedWithoutTabPrioritiesSelectsTheTabOfItsCategory() {
        Utils.priorityList = ArrayList()
        val activity = Screens.open(141, Bundle().apply { putInt("category", 3) })
        Screens.click(activity, R.id.img_search)
        Screens.until("the search screen") { activity.supportFragmentManager.fragments.any { it is SearchNewExploreFragment && it.view != null } }
        val tabs = activity.supportFragmentManager.fragments.first { it is SearchNewExploreFragment }.requireView().findViewById<TabLayout>(R.id.tab_layout_explore)!!
        // Without priorities the screen shows six tabs, and the selected one follows category 3 to
        // Books.
        Screens.until("the tabs") { tabs.tabCount == 6 }
        TestBackend.idle(500)
        assertEquals("Books", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        // changeTab(4) moves the selection to Podcasts.
        FragmentManager.findFragment<SearchNewExploreFragment>(tabs).changeTab(4)
        TestBackend.idle(500)
        assertEquals("Podcasts", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }
}
