/*
 * Tests of the follow network, profiles, the people page and contact invites, mostly run against
 * the view models directly. Each of those tests sets the API token, triggers a model call and
 * waits on the model's LiveData with TestBackend.await, passing the error and failure LiveData as
 * well so that a refused call comes back as its message. All calls in a test share the one
 * backend, so an accept, follow, ignore or invite changes what the next call answers. The last two
 * tests go through the dashboard's people page instead, laying the card list out by hand and
 * finding follow buttons by id and text.
 */
package com.drarorex.ui.library

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersResponse
import com.drarorex.data.pendingRequest.PendingResponse
import com.drarorex.data.search.SearchResponse
import com.drarorex.data.phoneContactFollow.InviteMobile
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.PhonebookConnectRequest
import com.drarorex.ui.followers.FollowerModal
import com.drarorex.ui.followfollowing.FollowFollowingModal
import com.drarorex.ui.newExplore.FindMainPagerFragment
import com.drarorex.ui.newExplore.people.FindPeopleFragment
import com.drarorex.ui.onBoarding.friendsuggestion.FriendsSuggestionModel
import com.drarorex.ui.phoneBookConnect.PhonebookConnectModel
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
import com.drarorex.utils.saveValue
import unnamed.Preferences

/** Profiles of others, the follow network, the people page and contact invites. Ben's account is private. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    private val ada = "5f1a00000000000000000001"
    private val ben = "5f1a00000000000000000002"
    private val chloe = "5f1a00000000000000000003"

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
    }

    /**
     * Sets only the API header token, with no preferences written, which is enough for the model
     * calls.
     */
    private fun signIn(token: String) {
        ApiHelper.getHeaderInterceptor().token = token
    }

    @Test
    fun acceptingAFollowRequestMovesItIntoTheFollowersList() {
        signIn("tok-ben")
        val model = FollowerModal()
        model.getPending(1, false, false)
        val pending = TestBackend.await(model.mPendingResponse, model.apiError, model.onFailure) as PendingResponse
        // Ben's only pending request is from Chloe.
        assertEquals(listOf(chloe), pending.data!!.map { it?.id })

        // The accept is awaited before getFollowers is called, so the followers answer already
        // includes Chloe.
        model.accept(FollowRequest(friendId = chloe), false)
        TestBackend.await(model.mAcceptResponse, model.apiError, model.onFailure)
        model.getFollowers(1, ben, false, false)
        val followers = TestBackend.await(model.mFollowerResponse, model.apiError, model.onFailure) as FollowerResponse
        assertEquals(setOf(ada, chloe), followers.data!!.map { it.id }.toSet())

        val network = FollowFollowingModal()
        network.getNetworkDetail(false, ben)
        val counts = (TestBackend.await(network.mNetworkResponse, network.apiError, network.onFailure) as NetworkResponse).data!!
        // Counts in followers, following, pending order: after the accept Ben has 2 followers,
        // follows 1 user and has 0 requests pending.
        assertEquals(listOf(2, 1, 0), listOf(counts.followers, counts.following, counts.pending))
    }

    @Test
    fun followerListsOfTwoProfilesOpenAtOnceBothLoad() {
        signIn("tok-ada")
        val mine = FollowFollowingModal()
        val bens = FollowFollowingModal()
        // Both requests go out before either answer is awaited, so each model's LiveData must end
        // up with its own user's list.
        mine.getFollowers(1, ada, "")
        bens.getFollowers(1, ben, "")
        val myFollowers = TestBackend.await(mine.mFollowerResponse, mine.apiError, mine.onFailure) as SearchResponse
        assertEquals(setOf(ben, chloe), myFollowers.data.map { it.id }.toSet())
        val bensFollowers = TestBackend.await(bens.mFollowerResponse, bens.apiError, bens.onFailure) as SearchResponse
        assertEquals(listOf(ada), bensFollowers.data.map { it.id })
    }

    @Test
    fun aPrivateProfilesRatingsShowToFollowersOnlyAndAPendingRequestCancelsOnce() {
        signIn("tok-ada")
        val profile = ProfileModel()
        // getLatestRecommendations is called inside runBlocking because it suspends.
        runBlocking { profile.getLatestRecommendations(ben, 1, "", false, 1) }
        val latest = TestBackend.await(profile.responseRecommendations, profile.apiError, profile.onFailure) as LatestRecommendationsResponse
        assertEquals("Noodle Yard", latest.data!!.single()?.post?.title)

        profile.unFollowUser(FollowRequest(friendId = ben))
        TestBackend.await(profile.responseUnFollow, profile.apiError, profile.onFailure)
        // A fresh model, so its LiveData cannot still hold the earlier answer.
        val after = ProfileModel()
        runBlocking { after.getLatestRecommendations(ben, 1, "", false, 1) }
        // After Ada unfollows, the private account's ratings are refused and await returns the
        // error message.
        assertEquals("This account is private.", TestBackend.await(after.responseRecommendations, after.apiError, after.onFailure))

        signIn("tok-chloe")
        val chloes = ProfileModel()
        // Chloe's first cancel removes her request; the second cancel, from a fresh model, gets
        // the no-pending-request error.
        chloes.cancelRequest(ben)
        TestBackend.await(chloes.mCancelRequestResponse, chloes.apiError, chloes.onFailure)
        val again = ProfileModel()
        again.cancelRequest(ben)
        assertEquals("There is no pending request.", TestBackend.await(again.mCancelRequestResponse, again.apiError, again.onFailure))
    }

    @Test
    fun peoplePageOffersCategoryRatersUntilIgnored() {
        signIn("tok-ada")
        val model = FriendsSuggestionModel()
        model.getFindPeopleCategoryRaters(1, 3)
        val raters = TestBackend.await(model.mResponsePeopleFollowOthersOne, model.apiError, model.onFailure) as PeopleCategoryRatersResponse
        assertEquals(listOf(chloe), raters.data!!.map { it?.id })

        model.ignoreRequest(false, IgnoreRequest(userId = chloe))
        TestBackend.await(model.mIgnoreUser, model.apiError, model.onFailure)
        // Cleared before the second call, so await waits for the new answer instead of returning
        // the old one.
        model.mResponsePeopleFollowOthersOne.value = null
        model.getFindPeopleCategoryRaters(1, 3)
        // After ignoring Chloe, the same query returns a count of 0.
        assertEquals(0, (TestBackend.await(model.mResponsePeopleFollowOthersOne) as PeopleCategoryRatersResponse).count)
    }

    @Test
    fun contactsSplitIntoMembersAndInvitableNumbersAndAnInviteTurnsPending() {
        signIn("tok-ada")
        // Every phonebook path is built under Ada's id.
        val base = "sync_friends/customers/$ada"
        val model = PhonebookConnectModel()
        model.getCheckContactsOnDrarorex("$base/contact-list-new",
            PhonebookConnectRequest(null, listOf("+234 803 123 4567", "+49 176 000 00"), "contacts"))
        val contacts = (TestBackend.await(model.response, model.apiError, model.onFailure) as PhoneContactDrarorexResponse).data!!
        assertEquals(listOf(ben), contacts.tasteMakersOnDrarorex!!.map { it._id })
        assertEquals(listOf("+49 176 000 00"), contacts.contactsNotOnDrarorex!!.map { it.getPhoneNumber()?.mobile })

        model.sendInvite("$base/invite", InviteMobile("+49 176 000 00"))
        TestBackend.await(model.responseInvite, model.apiError, model.onFailure)
        // Cleared so that await returns the pending list, not the earlier contacts answer held in
        // the same LiveData.
        model.response.value = null
        model.getPendingList("$base/pendingInviteList")
        val pending = (TestBackend.await(model.response, model.apiError, model.onFailure) as PhoneContactDrarorexResponse).data!!.pendingInvitees!!
        // The pending list already held +33612345678 before this invite; the new number comes
        // after it, exactly as it was sent.
        assertEquals(listOf("+33612345678", "+49 176 000 00"), pending.pendingInviteeNumbers!!.map { it.invitedContact })
    }

    /**
     * Depth-first list of a view and all its descendants, each parent before its children; a view
     * that is not a ViewGroup yields only itself.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aPeoplePageCardOpensTheProfileFollowsAndHides() {
        val (activity, list) = openPeoplePage()
        Screens.until("a card to follow") { followButton(list) != null }
        val button = followButton(list)!!
        // Climbs parents from the follow button to the view whose parent is the RecyclerView,
        // which is the card's item view.
        val card = generateSequence<View>(button) { it.parent as? View }.first { (it.parent as? View) is RecyclerView }

        card.performClick()
        // Tapping the card starts the profile screen; its _id extra tells which user the card
        // shows, and the follow and ignore checks below use that id.
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(103, profile.getIntExtra("fragment_type", 0))
        val id = profile.getStringExtra("_id")!!
        Screens.freshClicks()
        button.performClick()
        Screens.until("the follow") { backend.rows("follows") { it.s("follower") == ada && it.s("following") == id }.isNotEmpty() }
        Screens.freshClicks()
        // The ignore control is found among the card's image views by the prefix of its resource
        // entry name.
        all(card).first { it is androidx.appcompat.widget.AppCompatImageView && resourceName(it).startsWith("img_ignore_person") }.performClick()
        Screens.until("the card hidden") { backend.rows("ignored_users") { it.s("user_id") == ada && it.s("ignored_id") == id }.isNotEmpty() }
    }

    @Test
    fun aSecondQuickTapOnFollowLeavesThePeopleCardFollowed() {
        val (activity, list) = openPeoplePage()
        var button: TextView? = null
        Screens.until("a card to follow") { button = followButton(list); button != null }
        Screens.freshClicks()
        // the second tap comes within the app's double-tap guard, so it sends nothing
        button!!.performClick()
        button!!.performClick()
        // Ada already has one follow row before the taps, so 2 rows means the two taps added
        // exactly one follow.
        Screens.until("the follow") { backend.rows("follows") { it.s("follower") == ada }.size == 2 }
        TestBackend.idle(1000)
        // After idling, the list is laid out again so that the rebound card shows its current
        // label.
        layOut(list)
        assertTrue(all(list).any { it.id in follows && (it as TextView).text == activity.getString(R.string.following) })
    }

    /**
     * Follow button ids for the four card sizes; a card may use any of them.
     */
    private val follows = listOf(R.id.follow_btn_extra_small_card, R.id.follow_btn_small_card, R.id.follow_btn_medium_card, R.id.follow_btn_large_card)

    private fun openPeoplePage(): Pair<DashboardActivity, RecyclerView> {
        // Preferences are initialised and given Ada's token here because this class's signIn sets
        // only the API header.
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        Screens.until("Find tab") { activity.supportFragmentManager.fragments.any { it is FindMainPagerFragment && it.view != null } }
        // The shortcut on the Find tab leads to the people page.
        activity.supportFragmentManager.fragments.first { it is FindMainPagerFragment }.requireView().findViewById<View>(R.id.img_rate_section_shortcut_from_find)!!.performClick()
        Screens.until("the people page") { Screens.fragments(activity.supportFragmentManager).any { it is FindPeopleFragment && it.view != null } }
        return activity to Screens.fragments(activity.supportFragmentManager).first { it is FindPeopleFragment }.requireView().findViewById<RecyclerView>(R.id.recycler_find_people_section)!!
    }

    private fun layOut(list: RecyclerView) {
        // An exact 1080 by 5000 measure and layout makes the RecyclerView bind rows without a real
        // window, so their follow buttons exist in the view tree.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
    }

    private fun followButton(list: RecyclerView): TextView? {
        layOut(list)
        // Matches the literal Follow text, so cards that already show another label are skipped.
        return all(list).firstOrNull { it.id in follows && (it as TextView).text == "Follow" } as TextView?
    }

    /**
     * Views without an id get no entry name, so they never match a name prefix.
     */
    private fun resourceName(v: View) = if (v.id == View.NO_ID) "" else v.resources.getResourceEntryName(v.id)
}
