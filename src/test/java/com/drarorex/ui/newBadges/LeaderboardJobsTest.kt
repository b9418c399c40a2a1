/*
 * Exercises the badge leaderboards on the NavigationActivity screen chosen by fragment type 192,
 * signed in as Ben through Screens.signIn with the server that TestBackend.start returns. Most
 * tests seed the server's badges table, open the screen, tap a badge card, then wait for the
 * expected fragment and texts. Two tests show a CategoryBadgeDialog, tap its back arrow, then
 * either stop or recreate the activity before idling, and check whether the dialog remains.
 */
package com.drarorex.ui.newBadges

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.dialog.BadgeDialog.ShowBadgeDialog
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.dialog.newBadgeDialogs.categoryBadgeDialogs.CategoryBadgeDialog
import com.drarorex.data.rating.saverating.BadgeDetails
import com.drarorex.data.rating.saverating.BadgeEarnItem
import com.drarorex.ui.cityBadges.CityBadgesFragment
import com.drarorex.ui.newBadges.cityGuideBadges.CityBadgePagerFragment
import com.drarorex.ui.newBadges.cityGuideBadges.CityGuideMainFragment
import com.drarorex.ui.newBadges.globetrotterBadges.GlobeTrotterPagerFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** City guide and globetrotter leaderboards from the badges screen (type 192), as Ben, who rated a Berlin restaurant. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardJobsTest {
    private lateinit var server: BackendServer
    /**
     * Ben's user id; the same value goes into the seeded badge rows and the _id extra, so the
     * screen asks for the badges just seeded.
     */
    private val ben = "5f1a00000000000000000002"

    @Before
    fun setUp() {
        server = TestBackend.start()
        // Needs the server that start returns, so it must follow start.
        Screens.signIn(server, "tok-ben")
    }

    /** The badges screen with Ben's one badge of [type], its card tapped. */
    private fun openBadge(type: Int, title: String): NavigationActivity {
        // The row is added before the screen opens, so the screen's first fetch already contains
        // it, with a count of 1.
        server.table("badges").add(JsonObject().apply {
            addProperty("user_id", ben); addProperty("badge_type", type); addProperty("title", title); addProperty("badge_count", 1)
        })
        val a = Screens.open(192) { putExtra("_id", ben) }
        // Waiting for the title confirms the list has loaded before row 0 is read; the test relies
        // on the seeded badge sitting at that position.
        Screens.shows(a, title)
        a.findViewById<RecyclerView>(R.id.recyclerView_badges)!!.row(0).findViewById<View>(R.id.layout_main)!!.performClick()
        TestBackend.idle(800)
        return a
    }

    @Test
    fun cityGuideListsTheCitiesAndRanksTheUserInOne() {
        val a = openBadge(3, "City guide")
        Screens.until("cities") { Screens.top(a) is CityGuideMainFragment }
        Screens.shows(a, "1 city")
        Screens.shows(a, "Berlin")
        // Row 0 is Berlin, the one city the previous check showed.
        a.findViewById<RecyclerView>(R.id.recycler_city_guide)!!.row(0).performClick()
        Screens.until("city leaderboard") { Screens.top(a) is CityBadgePagerFragment }
        Screens.shows(a, "rank #1")
        Screens.shows(a, "1 place")
        Screens.click(a, R.id.txt_top_hundred)
        Screens.shows(a, "top 100 with")
    }

    /** The city badges screen's info button tells the badge's description from the city badges answer. */
    @Test
    fun cityBadgesInfoTellsTheBadgesDescription() {
        val a = Screens.open(192) { putExtra("_id", ben) }
        // The fragment is added over the whole content view with Ben's id as its argument, not
        // reached by a card tap; the 1500 ms idle lets its request finish before the info button
        // is tapped.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, CityBadgesFragment().apply { arguments = bundleOf("_id" to ben) }).commit()
        TestBackend.idle(1500)
        Screens.click(a, R.id.img_info_new)
        // The dialog is looked up by a tag equal to its class name; !! fails the test if it was
        // shown under another tag or not at all.
        val info = a.supportFragmentManager.findFragmentByTag(RecommendationBadgeInfo::class.java.name)!!.requireView()
        assertEquals("Rate places in a city to become its guide.", info.findViewById<TextView>(R.id.txt_message)!!.text.toString())
    }

    @Test
    fun globetrotterRanksCountriesAndAFlagShowsItsFacts() {
        val a = openBadge(2, "Globetrotter")
        Screens.until("globetrotter") { Screens.top(a) is GlobeTrotterPagerFragment }
        Screens.shows(a, "1 country")
        Screens.click(a, R.id.txt_countries)
        // Each continent line reads rated countries over listed countries, e.g. Europe 1 of 2.
        Screens.shows(a, "Europe - 1/2")
        Screens.shows(a, "Africa - 0/1")

        // The flags sit two lists deep: the pager's last child fragment, its first detail row,
        // then that row's nested map list.
        val flags = Screens.top(a).childFragmentManager.fragments.last().requireView()
            .findViewById<RecyclerView>(R.id.recycler_badges_details)!!.row(0).findViewById<RecyclerView>(R.id.recycler_view_maps)!!
        flags.row(0).findViewById<View>(R.id.img_flag)!!.performClick() // France: locked, Ben rated nothing there
        TestBackend.idle(500)
        // After the 500 ms idle, the locked flag must not have opened a dialog.
        assertTrue(a.supportFragmentManager.fragments.none { it is ShowBadgeDialog })
        flags.row(1).findViewById<View>(R.id.img_flag)!!.performClick()
        Screens.until("flag") { a.supportFragmentManager.fragments.any { it is ShowBadgeDialog } }
        // single fails if the taps stacked more than one dialog.
        val dialog = a.supportFragmentManager.fragments.filterIsInstance<ShowBadgeDialog>().single()
        Screens.until("facts") { Screens.texts(dialog.requireView()).contains("You earned the Germany badge.") }
        assertEquals(listOf("1 place to rate in Germany", "1 person rated places in Germany"),
            listOf(R.id.txt_fact_one, R.id.id_fact_two).map { dialog.requireView().findViewById<android.widget.TextView>(it)!!.text.toString() })
    }

    /** A category badge shown on the badges screen that the returned controller runs, its back arrow tapped. */
    private fun leavingACategoryBadge(): ActivityController<NavigationActivity> {
        // fragment_type 192 and Ben's _id go into the launching intent, which selects the badges
        // screen.
        val c = Robolectric.buildActivity(NavigationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("fragment_type", 192).putExtra("_id", ben)).setup()
        val badge = CategoryBadgeDialog.newInstance(BadgeEarnItem(title = "Movie buff", badgeDetails = BadgeDetails(badgeType = 1, type = 1)), false, "")
        badge.show(c.get().supportFragmentManager, "badge")
        // A tap before the back arrow has a click listener would do nothing, so the wait checks
        // the listener, not just the view.
        Screens.until("the badge") { badge.view?.findViewById<View>(R.id.image_back)?.hasOnClickListeners() == true }
        badge.requireView().findViewById<View>(R.id.image_back)!!.performClick()
        // Returned straight after the tap, while the dialog is still leaving, so callers act on
        // the activity in that window.
        return c
    }

    /** Back on a category badge, then home before it has slid away: it closes in the background. */
    @Test
    fun aCategoryBadgeLeftForTheHomeScreenCloses() {
        val c = leavingACategoryBadge()
        // Pausing and stopping the activity is how the home press is made; the idle lets the
        // dialog's exit finish in the background.
        c.pause().stop()
        TestBackend.idle(1500)
        assertTrue(c.get().supportFragmentManager.fragments.none { it is CategoryBadgeDialog })
    }

    /** Back on a category badge, then the phone turns before it has slid away: the screen comes back with the badge. */
    @Test
    fun aCategoryBadgeLeftAsThePhoneTurnsComesBack() {
        // recreate gives a new activity, and the dialog must be restored into its fragment manager
        // after the idle.
        val c = leavingACategoryBadge().recreate()
        TestBackend.idle(1500)
        assertTrue(c.get().supportFragmentManager.fragments.any { it is CategoryBadgeDialog })
    }
}
