/*
 * Opens DashboardActivity as Ada, with food & drinks as the first category, and checks the Find
 * tab's notification badge and search bar. Counts arrive through EventBus posts of
 * UpdateBottomNaviCount and NotificationCount. Assertions follow each post directly, so the badge
 * must change during the post itself. Tapping the bell starts NavigationActivity with fragment
 * type 110, and the stored noti_count is expected to reach 0.
 */
package com.drarorex.ui.newExplore

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.NotificationCount
import com.drarorex.data.UpdateBottomNaviCount
import com.drarorex.utils.saveValue
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Preferences

/** The Find tab as Ada opens it from the dashboard: its notification bell and its search bar. */
@RunWith(RobolectricTestRunner::class)
class FindTabJobsTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        Screens.freshClicks()
        // Food & drinks first, so the movie feed (whose big carousel also takes the other carousels' answers) stays unloaded.
        Preferences.prefs?.saveValue("categories", "[5]")
    }

    private fun findTab(): Pair<DashboardActivity, View> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Waits for a Find pager fragment that has a view, since the tests read views from it at
        // once.
        Screens.until("Find tab") { activity.supportFragmentManager.fragments.any { it is FindMainPagerFragment && it.view != null } }
        return activity to activity.supportFragmentManager.fragments.first { it is FindMainPagerFragment }.requireView()
    }

    @Test
    fun theBellShowsTheUnreadCountAndOpensTheNotifications() {
        val (activity, find) = findTab()
        val badge = find.findViewById<TextView>(R.id.txt_notification_count_from_find)!!
        // The count as the friends feed hands it on after fetching it.
        EventBus.getDefault().post(UpdateBottomNaviCount(2, 0, 1))
        assertEquals("1" to View.VISIBLE, badge.text.toString() to badge.visibility)
        find.findViewById<View>(R.id.img_notification_for_you_feed_from_find)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, next.component?.className)
        assertEquals(110, next.getIntExtra("fragment_type", 0))
        // The default of 1 keeps a missing key from passing; only a stored 0 ends the wait.
        Screens.until("the count cleared") { Preferences.prefs!!.getInt("noti_count", 1) == 0 }
    }

    @Test
    fun theBellShowsTheUnreadCountTheDashboardFetches() {
        val (_, find) = findTab()
        val badge = find.findViewById<TextView>(R.id.txt_notification_count_from_find)!!
        // Nothing is posted here: the count comes from the dashboard's own fetch, so the test
        // waits for the badge to appear.
        Screens.until("the badge") { badge.visibility == View.VISIBLE }
        assertEquals("1", badge.text.toString())
    }

    @Test
    fun theBadgeCapsLargeCountsAndHidesWhenAllAreSeen() {
        val (_, find) = findTab()
        val badge = find.findViewById<TextView>(R.id.txt_notification_count_from_find)!!
        // 120 is over 99, so the badge shows "99+", and the all-null post that follows must leave
        // that text unchanged.
        EventBus.getDefault().post(UpdateBottomNaviCount(null, null, 120))
        assertEquals("99+", badge.text.toString())
        EventBus.getDefault().post(UpdateBottomNaviCount(null, null, null))
        assertEquals("99+", badge.text.toString())
        // A count of 0 must hide the badge.
        EventBus.getDefault().post(NotificationCount(0))
        assertFalse(badge.visibility == View.VISIBLE)
    }

    /** No idling here: a frame would lay out the movie feed, whose big carousel also takes the other carousels' answers and breaks. */
    @Test
    fun theSearchBarOpensTheSearchThatTheFindTabCloses() {
        val (activity, find) = findTab()
        find.findViewById<View>(R.id.txt_search_explore)!!.performClick()
        // Runs the search fragment's transaction without idling the looper.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.last() is SearchNewExploreFragment)
        // Tapping layout_explore on the activity must remove every SearchNewExploreFragment.
        activity.findViewById<View>(R.id.layout_explore)!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SearchNewExploreFragment })
    }
}
