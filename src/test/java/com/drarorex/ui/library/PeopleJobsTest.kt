package com.drarorex.ui.library

import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersResponse
import com.drarorex.data.pendingRequest.PendingResponse
import com.drarorex.data.phoneContactFollow.InviteMobile
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.PhonebookConnectRequest
import com.drarorex.ui.followers.FollowerModal
import com.drarorex.ui.followfollowing.FollowFollowingModal
import com.drarorex.ui.onBoarding.friendsuggestion.FriendsSuggestionModel
import com.drarorex.ui.phoneBookConnect.PhonebookConnectModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Profiles of others, the follow network, the people page and contact invites. Ben's account is private. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    private val ada = "5f1a00000000000000000001"
    private val ben = "5f1a00000000000000000002"
    private val chloe = "5f1a00000000000000000003"

    @Before
    fun setUp() {
        TestBackend.start()
    }

    private fun signIn(token: String) {
        ApiHelper.getHeaderInterceptor().token = token
    }

    @Test
    fun acceptingAFollowRequestMovesItIntoTheFollowersList() {
        signIn("tok-ben")
        val model = FollowerModal()
        model.getPending(1, false, false)
        val pending = TestBackend.await(model.mPendingResponse, model.apiError, model.onFailure) as PendingResponse
        assertEquals(listOf(chloe), pending.data!!.map { it?.id })

        model.accept(FollowRequest(friendId = chloe), false)
        TestBackend.await(model.mAcceptResponse, model.apiError, model.onFailure)
        model.getFollowers(1, ben, false, false)
        val followers = TestBackend.await(model.mFollowerResponse, model.apiError, model.onFailure) as FollowerResponse
        assertEquals(setOf(ada, chloe), followers.data!!.map { it.id }.toSet())

        val network = FollowFollowingModal()
        network.getNetworkDetail(false, ben)
        val counts = (TestBackend.await(network.mNetworkResponse, network.apiError, network.onFailure) as NetworkResponse).data!!
        assertEquals(listOf(2, 1, 0), listOf(counts.followers, counts.following, counts.pending))
    }

    @Test
    fun aPrivateProfilesRatingsShowToFollowersOnlyAndAPendingRequestCancelsOnce() {
        signIn("tok-ada")
        val profile = ProfileModel()
        runBlocking { profile.getLatestRecommendations(ben, 1, "", false, 1) }
        val latest = TestBackend.await(profile.responseRecommendations, profile.apiError, profile.onFailure) as LatestRecommendationsResponse
        assertEquals("Noodle Yard", latest.data!!.single()?.post?.title)

        profile.unFollowUser(FollowRequest(friendId = ben))
        TestBackend.await(profile.responseUnFollow, profile.apiError, profile.onFailure)
        val after = ProfileModel()
        runBlocking { after.getLatestRecommendations(ben, 1, "", false, 1) }
        assertEquals("This account is private.", TestBackend.await(after.responseRecommendations, after.apiError, after.onFailure))

        signIn("tok-chloe")
        val chloes = ProfileModel()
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
        model.mResponsePeopleFollowOthersOne.value = null
        model.getFindPeopleCategoryRaters(1, 3)
        assertEquals(0, (TestBackend.await(model.mResponsePeopleFollowOthersOne) as PeopleCategoryRatersResponse).count)
    }

    @Test
    fun contactsSplitIntoMembersAndInvitableNumbersAndAnInviteTurnsPending() {
        signIn("tok-ada")
        val base = "sync_friends/customers/$ada"
        val model = PhonebookConnectModel()
        model.getCheckContactsOnDrarorex("$base/contact-list-new",
            PhonebookConnectRequest(null, listOf("+234 803 123 4567", "+49 176 000 00"), "contacts"))
        val contacts = (TestBackend.await(model.response, model.apiError, model.onFailure) as PhoneContactDrarorexResponse).data!!
        assertEquals(listOf(ben), contacts.tasteMakersOnDrarorex!!.map { it._id })
        assertEquals(listOf("+49 176 000 00"), contacts.contactsNotOnDrarorex!!.map { it.getPhoneNumber()?.mobile })

        model.sendInvite("$base/invite", InviteMobile("+49 176 000 00"))
        TestBackend.await(model.responseInvite, model.apiError, model.onFailure)
        model.response.value = null
        model.getPendingList("$base/pendingInviteList")
        val pending = (TestBackend.await(model.response, model.apiError, model.onFailure) as PhoneContactDrarorexResponse).data!!.pendingInvitees!!
        assertEquals(listOf("+33612345678", "+49 176 000 00"), pending.pendingInviteeNumbers!!.map { it.invitedContact })
    }
}
