/*
 * Opens DashboardActivity as Ada, with her token saved in preferences, and follows the Find tab's
 * people shortcut to the people page. The local until polls a lookup every 100 ms for up to 30
 * seconds and returns its first non-null result, so each step waits for the previous screen before
 * touching it. The test passes once the people page shows text naming Ben or Chloe; that text is
 * printed, not asserted.
 */
package com.drarorex.ui.newExplore

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.texts
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.ui.newExplore.people.FindPeopleFragment
import com.drarorex.utils.saveValue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Preferences

/** The Find tab as Ada (signed in) opens it from the dashboard, and the people page it starts. */
@RunWith(RobolectricTestRunner::class)
class FindScreensJobTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
    }

    /**
     * check throws IllegalStateException with this message once the deadline has passed and the
     * lookup is still null.
     */
    private fun <T : Any> until(what: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            what()?.let { return it }
            check(System.currentTimeMillis() < end) { "the screen never showed it" }
            TestBackend.idle(100)
        }
    }



    private fun findTab(): Pair<DashboardActivity, FindMainPagerFragment> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Waits only for the fragment to be added; its view is read afterwards with requireView.
        return activity to until { activity.supportFragmentManager.fragments.filterIsInstance<FindMainPagerFragment>().firstOrNull() }
    }


    @Test
    fun peopleShortcutOpensThePeoplePageWithItsCarousels() {
        val (activity, find) = findTab()
        find.requireView().findViewById<View>(R.id.img_rate_section_shortcut_from_find)!!.performClick()
        until { activity.supportFragmentManager.fragments.filterIsInstance<FindFriendsFragment>().firstOrNull() }
        // The people page is searched through Screens.fragments, not the activity's own fragment
        // list.
        val people = until { Screens.fragments(activity.supportFragmentManager).filterIsInstance<FindPeopleFragment>().firstOrNull() }
        val shown = until { texts(people.requireView()).takeIf { t -> t.any { it.contains("Ben") || it.contains("Chloe") } } }
        println("people page: $shown")
    }

}
