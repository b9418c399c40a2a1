/*
 * Robolectric tests that drive the dashboard as the seed user signed in with tok-ada, tapping real
 * views and checking both what the screens draw and which rows the test backend holds. setUp
 * starts the backend and stores a session before any activity exists, so each test builds its
 * activity only after that. The helpers shownView, tab and dashboard all poll through until,
 * because screens fill from backend answers that arrive on later loop turns. Rows are read back by
 * position with row and by their visible strings with Screens.texts, and likes are checked
 * straight in the backend's likes table.
 */
package com.drarorex.ui.feed

import android.Manifest
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.Screens.until
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.feed.forYouFeed.ForYouFeedFragment
import com.drarorex.ui.feed.inspiration.InspirationFragment
import com.drarorex.ui.feed.inspiration.PullToRefreshListener
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.ui.inviteFragments.InviteFragment
import com.drarorex.ui.inviteFragments.NoFriendsFragment
import com.drarorex.ui.inviteFragments.PendingFragment
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.library.ProfileScreenJobsTest
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.saveValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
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
    /**
     * Ada's user id, the value the likes table is expected to hold as user_id once she likes a
     * post.
     */
    private val ada = "5f1a00000000000000000001"

    @Before
    fun setUp() {
        // Started first because signIn is handed this server.
        server = TestBackend.start()
        Screens.signIn(server, "tok-ada")
        // Saved here so the dashboard that each test builds later already finds the logged-in
        // flag.
        Preferences.prefs!!.saveValue("is_logged_in", true)
    }


    /**
     * Polls until the last F that Screens.fragments lists has a view, then returns that view;
     * lastOrNull takes the newest match when the same fragment type shows more than once.
     */
    private inline fun <reified F : Fragment> FragmentActivity.shownView(): View {
        var shown: View? = null
        until(F::class.java.simpleName) { shown = Screens.fragments(supportFragmentManager).filterIsInstance<F>().lastOrNull()?.view; shown != null }
        return shown!!
    }

    /**
     * Clicks the tab again on every poll, not just once, so a click that lands before the
     * dashboard can switch tabs is simply repeated; it returns the view of the first F found,
     * which callers search for the tab's list.
     */
    private inline fun <reified F : Fragment> DashboardActivity.tab(id: Int): View {
        var shown: View? = null
        until("the tab's ${F::class.java.simpleName}") {
            findViewById<View>(id)!!.performClick()
            shown = Screens.fragments(supportFragmentManager).filterIsInstance<F>().firstOrNull()?.view
            shown != null
        }
        return shown!!
    }

    /**
     * Builds the dashboard through its full lifecycle, then waits until user_count_response holds
     * a non-empty value in preferences; a missing key reads as the default and counts as not
     * loaded yet.
     */
    private fun dashboard(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also {
        until("the user count") { Preferences.prefs!!.getString("user_count_response", "").orEmpty().isNotEmpty() }
    }

    /**
     * User ids of every like row for one activity id; tests compare this with listOf(ada) to see a
     * like land and with an empty list to see it removed.
     */
    private fun liked(id: String) = server.rows("likes") { it.s("activity_id") == id }.map { it.s("user_id") }

    @Test
    fun forYouTabDrawsEachAnswerAsACardNotOnlyTheFirst() {
        // Rows 0 and 1 are both checked, so a list that draws only its first answer fails on row
        // 1.
        val cards = dashboard().tab<ForYouFeedFragment>(R.id.layout_for_you_feed).findViewById<RecyclerView>(R.id.recycler_for_you_feed)!!
        // One card a screen, a swipe apart. A loader row shows no text; a card shows at least its heading.
        (0..1).forEach { cards.scrollToPosition(it); assertTrue("card $it is drawn", Screens.texts(cards.row(it)).isNotEmpty()) }
    }

    @Test
    fun friendsTabShowsBensRatingAndLikingItListsAdaAmongTheLikers() {
        val activity = dashboard()
        val feed = activity.tab<InspirationFragment>(R.id.layout_feeds).findViewById<RecyclerView>(R.id.list_discover_before)!!
        val post = feed.row(0)
        // The post's texts go into the failure message, so a failed run shows what row 0 actually
        // displayed.
        assertTrue(Screens.texts(post).toString(), Screens.texts(post).any { it.contains("Ben") })
        post.findViewById<View>(R.id.like_button_layout)!!.performClick()
        // Waits until the backend holds exactly one like for rt-2, from Ada, before the like count
        // is tapped, so the likes list loads after the like is stored.
        until("the like") { liked("rt-2") == listOf(ada) }
        post.findViewById<View>(R.id.txt_like_count)!!.performClick()
        // startsWith lets the row carry more text after the first name.
        val row = activity.shownView<LikesListFragment>().findViewById<RecyclerView>(R.id.likes_list_recyclerview)!!.row(0)
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).any { it.startsWith("Ada") })
    }

    @Test
    fun tappingAFriendsFeedRowOpensTheItemAndItsCommentControlTheCommentDialog() {
        val activity = dashboard()
        val post = activity.tab<InspirationFragment>(R.id.layout_feeds).findViewById<RecyclerView>(R.id.list_discover_before)!!.row(0)
        post.performClick()
        // Lets the click's handling run before the next started activity is read;
        // nextStartedActivity also removes it from the shadow's queue.
        TestBackend.idle(500)
        assertEquals(102, shadowOf(activity).nextStartedActivity.getIntExtra("fragment_type", 0))
        post.findViewById<View>(R.id.txt_comments_count)!!.performClick()
        // Passes as soon as the comment dialog has a view.
        activity.shownView<ReplyOnReviewDialog>()
    }

    @Test
    fun friendsTabOfANewUserWhoFollowsNobodyOffersToInviteFriends() {
        // Signs up Dora after setUp's sign-in, so the dashboard built next is hers, with no one
        // followed.
        Screens.signUp("Dora", "dora@example.com")
        val none = dashboard().tab<NoFriendsFragment>(R.id.layout_feeds)
        none.findViewById<View>(R.id.btn_invite_friend)!!.performClick()
        // The NoFriendsFragment view's context is the dashboard, so it is cast back to reach
        // shownView.
        val find = (none.context as DashboardActivity).shownView<FindFriendsFragment>()
        // The invite button is expected to leave the find-friends pager on page index 1.
        until("the invite page") { find.findViewById<ViewPager>(R.id.view_pager_tabs)!!.currentItem == 1 }
    }

    @Test
    fun likesOnTheFriendsFeedNoLikerYetShowsTheEmptyMessageAndASecondTapUnlikes() {
        val activity = dashboard()
        val post = activity.tab<InspirationFragment>(R.id.layout_feeds).findViewById<RecyclerView>(R.id.list_discover_before)!!.row(0)
        // The like count label doubles as the way into the likes list.
        val count = post.findViewById<TextView>(R.id.txt_like_count)!!
        count.performClick()
        // With no likers yet, the likes list's empty-message view must turn visible once the empty
        // answer arrives.
        val empty = activity.shownView<LikesListFragment>().findViewById<View>(R.id.text_no_data)!!
        until("the empty message") { empty.visibility == View.VISIBLE }

        // The label is read before any like, so like followed by unlike must restore exactly this
        // text.
        val zero = count.text.toString()
        post.findViewById<View>(R.id.like_button_layout)!!.performClick()
        until("the like") { liked("rt-2") == listOf(ada) }
        // A second tap on the same button must delete the like row, not add another one.
        post.findViewById<View>(R.id.like_button_layout)!!.performClick()
        until("the unlike") { liked("rt-2").isEmpty() }
        assertEquals(zero, count.text.toString())
    }

    @Test
    fun tappingTheLikeCountOfMyLatestRatingOnMyProfileListsWhoLikedIt() {
        // Opens Ada's own profile.
        val activity = Screens.open(103) { putExtra("_id", ada) }
        val rating = activity.shownView<LibraryFragment>().findViewById<RecyclerView>(R.id.list_latest_rating)!!.row(0)
        rating.findViewById<View>(R.id.txt_like_count)!!.performClick()
        val row = activity.shownView<LikesListFragment>().findViewById<RecyclerView>(R.id.likes_list_recyclerview)!!.row(0)
        // Ben must be among the likers of her latest rating.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).any { it.startsWith("Ben") })
    }

    @Test
    fun pendingInvitesListTheInvitedNumberAndSendAReminderBySms() {
        // The fake address book and the contacts permission are both in place before the activity
        // starts, so the invite screen can read contacts straight away.
        Robolectric.setupContentProvider(ProfileScreenJobsTest.AddressBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = Screens.open(103) { putExtra("_id", ada) }
        activity.shownView<LibraryFragment>().findViewById<View>(R.id.btn_Invite)!!.performClick()
        val see = activity.shownView<InviteFragment>().findViewById<TextView>(R.id.txt_pending_invites)!!
        // The label must be shown and end in (1), meaning one pending invite, before it is tapped.
        until("the pending count") { see.isShown && see.text.endsWith("(1)") }
        see.performClick()
        val pending = activity.shownView<PendingFragment>()
        // The title is the pending_invites string followed by a space and the count in brackets.
        until("the pending title") { pending.findViewById<TextView>(R.id.text_invite)!!.text.toString() == "${activity.getString(R.string.pending_invites)} (1)" }
        val row = pending.findViewById<RecyclerView>(R.id.recycler_invites)!!.row(0)
        // endsWith matches the number however its prefix is displayed.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).any { it.endsWith("612345678") })
        row.findViewById<View>(R.id.txt_invite_send_reminder)!!.performClick()
        // The reminder opens an sms: URI carrying the number in full international form, with +33
        // included.
        assertEquals("sms:+33612345678", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun pendingInvitesOpenedWithoutContactNamesListTheInvitedNumber() {
        // No contacts provider or permission here; the pending screen is reached without the
        // invite screen's contact names.
        val activity = Screens.open(103) { putExtra("_id", ada) }
        activity.shownView<LibraryFragment>()
        // Added straight into the container with an empty list and 0 after the profile is shown;
        // commitNow applies it at once, so shownView finds it.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, PendingFragment.newInstance(ArrayList(), 0)).commitNow()
        val pending = activity.shownView<PendingFragment>()
        // The title must still reach (1) even though the fragment was given an empty list, so the
        // count has to come from the fragment's own call.
        until("the pending title") { pending.findViewById<TextView>(R.id.text_invite)!!.text.endsWith("(1)") }
        val row = pending.findViewById<RecyclerView>(R.id.recycler_invites)!!.row(0)
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).any { it.endsWith("612345678") })
    }

    /**
     * Returns the fragment itself rather than its view, for tests that call its methods or its
     * lifecycleScope.
     */
    private fun DashboardActivity.friends(): InspirationFragment {
        tab<InspirationFragment>(R.id.layout_feeds)
        return Screens.fragments(supportFragmentManager).filterIsInstance<InspirationFragment>().first()
    }

    @Test
    fun friendsTabLoadedBeforeThePushTokenIsSentSettlesDown() {
        val feed = dashboard().friends()
        // Cleared after the tab has loaded, so the hitApi call below runs with the push token
        // marked as not sent yet.
        Preferences.prefs!!.saveValue("token_updated", false)
        runBlocking { feed.hitApi() }
        // Passes only once the fragment's lifecycleScope Job has no child coroutines left; work
        // that keeps relaunching itself keeps this poll failing.
        until("the feed's tasks end") { feed.lifecycleScope.coroutineContext[Job]!!.children.none() }
    }

    @Test
    fun openingTheFriendsTabKeepsTheChosenCity() {
        // Lyon is saved before the tab opens, and after 500 ms of idling it must still be there,
        // so loading the tab must not overwrite the chosen city.
        Preferences.prefs!!.saveValue("city_preferred", "Lyon")
        dashboard().friends()
        TestBackend.idle(500)
        assertEquals("Lyon", Preferences.prefs!!.getString("city_preferred", ""))
    }

    @Test
    fun friendsTabRebuiltForANewConfigurationStillRefreshesOnPull() {
        val feed = dashboard().friends()
        // The view from before the rebuild, kept so the poll below can tell the new view apart
        // from it.
        val before = feed.requireView()
        feed.onConfigurationChanged(feed.resources.configuration)
        var pull: SwipeRefreshLayout? = null
        // Accepts only a view other than before, so the swipe layout used below belongs to the
        // rebuilt tab.
        until("the rebuilt tab") { pull = feed.view?.takeIf { it !== before }?.findViewById(R.id.swipeRefreshLayout); pull != null }
        // Setting refreshing by hand and calling the listener stands in for a pull; the test ends
        // when the refresh turns the spinner off.
        pull!!.isRefreshing = true
        PullToRefreshListener(feed).onRefresh()
        until("the refresh") { !pull!!.isRefreshing }
    }
}
