package com.drarorex.ui.feed

import android.Manifest
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens.row
import com.drarorex.Screens.until
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.ui.Screen
import com.drarorex.ui.feed.forYouFeed.ForYouFeedFragment
import com.drarorex.ui.feed.inspiration.InspirationFragment
import com.drarorex.ui.inviteFragments.InviteFragment
import com.drarorex.ui.inviteFragments.PendingFragment
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.library.ProfileScreenJobsTest
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.saveValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Preferences

/** The For You and Friends tabs of the dashboard as Ada (who follows Ben) opens them, and her pending invites. */
@RunWith(RobolectricTestRunner::class)
class FeedScreensJobTest {
    private lateinit var server: BackendServer
    private val ada = "5f1a00000000000000000001"

    @Before
    fun setUp() {
        server = TestBackend.start()
        Screen.signIn(server, "tok-ada")
        Preferences.prefs!!.saveValue("is_logged_in", true)
    }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private inline fun <reified F : Fragment> FragmentActivity.shownView(): View {
        var shown: View? = null
        until(F::class.java.simpleName) { shown = all(supportFragmentManager).filterIsInstance<F>().lastOrNull()?.view; shown != null }
        return shown!!
    }

    private inline fun <reified F : Fragment> DashboardActivity.tab(id: Int, list: Int): RecyclerView {
        var shown: F? = null
        until("the tab's ${F::class.java.simpleName}") {
            findViewById<View>(id)!!.performClick()
            shown = all(supportFragmentManager).filterIsInstance<F>().firstOrNull { it.view != null }
            shown != null
        }
        return shown!!.requireView().findViewById<RecyclerView>(list)!!
    }

    private fun dashboard(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also {
        until("the user count") { Preferences.prefs!!.getString("user_count_response", "").orEmpty().isNotEmpty() }
    }

    private fun liked(id: String) = server.rows("likes") { it.s("activity_id") == id }.map { it.s("user_id") }

    @Test
    fun forYouTabShowsWhatAFriendRatedAndCrossingTheCardIgnoresIt() {
        val cards = dashboard().tab<ForYouFeedFragment>(R.id.layout_for_you_feed, R.id.recycler_for_you_feed)
        val card = cards.row(0)
        assertTrue(Screen.texts(card).toString(), Screen.texts(card).any { it.contains("Noodle Yard") })
        card.findViewById<View>(R.id.layout_fyf_cross_circle)!!.performClick()
        until("the ignored post") { server.rows("ignored_posts") { it.s("user_id") == ada }.map { it.s("post_id") } == listOf("it-r1") }
    }

    @Test
    fun friendsTabShowsBensRatingAndLikingItListsAdaAmongTheLikers() {
        val activity = dashboard()
        val feed = activity.tab<InspirationFragment>(R.id.layout_feeds, R.id.list_discover_before)
        val post = feed.row(0)
        assertTrue(Screen.texts(post).toString(), Screen.texts(post).any { it.contains("Ben") })
        post.findViewById<View>(R.id.like_button_layout)!!.performClick()
        until("the like") { liked("rt-2") == listOf(ada) }
        post.findViewById<View>(R.id.txt_like_count)!!.performClick()
        val row = activity.shownView<LikesListFragment>().findViewById<RecyclerView>(R.id.likes_list_recyclerview)!!.row(0)
        assertTrue(Screen.texts(row).toString(), Screen.texts(row).any { it.startsWith("Ada") })
    }

    @Test
    fun pendingInvitesListTheInvitedNumberAndSendAReminderBySms() {
        Robolectric.setupContentProvider(ProfileScreenJobsTest.AddressBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = Screen.open(103) { putExtra("_id", ada) }
        activity.shownView<LibraryFragment>().findViewById<View>(R.id.btn_Invite)!!.performClick()
        val see = activity.shownView<InviteFragment>().findViewById<TextView>(R.id.txt_pending_invites)!!
        until("the pending count") { see.isShown && see.text.endsWith("(1)") }
        see.performClick()
        val pending = activity.shownView<PendingFragment>()
        until("the pending title") { pending.findViewById<TextView>(R.id.text_invite)!!.text.toString() == "${activity.getString(R.string.pending_invites)} (1)" }
        val row = pending.findViewById<RecyclerView>(R.id.recycler_invites)!!.row(0)
        assertTrue(Screen.texts(row).toString(), Screen.texts(row).any { it.endsWith("612345678") })
        row.findViewById<View>(R.id.txt_invite_send_reminder)!!.performClick()
        assertEquals("sms:+33612345678", shadowOf(activity).nextStartedActivity.dataString)
    }
}
