/*
 * Calls InspirationModel and LikesModel against the test backend to check the For You feed, the
 * friends feed with its new-activity count, likes and the invite link. The model makes each
 * request, then answer() waits on the given LiveData together with the model's apiError and
 * onFailure. Whichever is filled first is returned, so an error comes back as its message. Each
 * test gets a started backend, the token and a fresh model.
 */
package com.drarorex.ui.feed

import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.discover.DiscoverDataRequest
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.inspiration.DiscoverResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.userLikesList.GetLikesRequest
import com.drarorex.data.likes.userLikesList.UsersLikesListResponse
import com.drarorex.data.newActivityCount.DisocverDailyCount
import com.drarorex.ui.feed.inspiration.InspirationModel
import com.drarorex.ui.feed.inspiration.discover
import com.drarorex.ui.feed.inspiration.getNewActivityCount
import com.drarorex.ui.feed.inspiration.resetCount
import com.drarorex.ui.likeslist.LikesModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** For You and friends feeds, likes and the invite link, signed in as Ada (who follows Ben). */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {
    /**
     * JUnit creates a new instance of the test class for each test, so each test starts with an
     * empty model.
     */
    private val model = InspirationModel()

    @Before
    fun setUp() {
        TestBackend.start()
        ApiHelper.getHeaderInterceptor().token = "tok-ada"
    }

    /**
     * The error LiveData are always awaited alongside, so a failed call returns its error value
     * instead of the expected response.
     */
    private fun answer(vararg live: androidx.lifecycle.LiveData<*>) = TestBackend.await(*live, model.apiError, model.onFailure)

    @Test
    fun forYouFeedLeadsWithWhatFriendsRatedSkipsCrossedItemsThenOffersPeople() {
        // it-m2 is crossed out first, and the feed below must not contain it.
        model.removeItemRequest(false, IgnoreRequest(postId = "it-m2"))
        answer(model.mResponseRemoveItem)
        model.getForYouFeed(ForYouFeedRequest(category = 0))
        val items = answer(model.responseForYouFeed) as ForYouFeedResponse
        assertEquals(1, items.selectedRule)
        assertEquals("it-r1", items.data!![0]!!.id)
        assertEquals("5f1a00000000000000000002", items.data!![0]!!.randomProfilePics!!.single()?.id)
        assertTrue(items.data!!.none { it?.id == "it-m2" || it?.id == "it-m1" })

        // Clearing the LiveData makes await see the second answer rather than the first one it
        // still holds.
        model.responseForYouFeed.value = null
        model.getForYouFeed(ForYouFeedRequest(category = 0))
        val people = answer(model.responseForYouFeed) as ForYouFeedResponse
        // The same request, made a second time, answers with selectedRule 8, whose entries are
        // users named by firstName.
        assertEquals(8, people.selectedRule)
        assertEquals(listOf("Chloe"), people.data!!.map { it?.firstName })
    }

    @Test
    fun friendsFeedShowsFollowedActivityAndCountsItAsNewUntilReset() {
        model.discover(request = DiscoverDataRequest(pageNo = 1))
        val feed = answer(model.responseDiscoverDaily) as DiscoverResponse
        assertEquals(listOf("it-r1"), feed.data!!.map { it.id })
        assertEquals("Ben", feed.data!![0].friends!![0].userDetail?.firstName)
        assertEquals(8, feed.data!![0].friends!![0].rating)
        assertEquals(1, feed.postCount)

        // resetCount and getNewActivityCount are called inside runBlocking. The count is read only
        // after the reset has answered, and it reads 0.
        runBlocking { model.resetCount() }
        answer(model.responseResetCount)
        runBlocking { model.getNewActivityCount() }
        assertEquals(0, (answer(model.responseNewActivityCount) as DisocverDailyCount).discoverDailyCount)
    }

    @Test
    fun likingAnActivityListsTheLikerAndASecondLikeIsRefused() {
        model.likePost(LikeDislikeRequest(activity_id = "rt-2", activity_type = 1))
        answer(model.responseLiked)
        val likes = LikesModel()
        likes.getLikes(GetLikesRequest("rt-2", 1, 1), false)
        val list = TestBackend.await(likes.response, likes.apiError, likes.onFailure) as UsersLikesListResponse
        assertEquals(listOf("Ada"), list.data!!.map { it.firstName })

        // A fresh model, so responseLiked holds no earlier success, and the backend's refusal
        // arrives as its error text.
        val again = InspirationModel()
        again.likePost(LikeDislikeRequest(activity_id = "rt-2", activity_type = 1))
        assertEquals("You already liked this.", TestBackend.await(again.responseLiked, again.apiError, again.onFailure))
    }

    @Test
    fun inviteFriendsSharesTheUsersInviteLink() {
        model.shareApp()
        assertEquals("https://app.example/invite/ADA001", (answer(model.responseDeepLinkApp) as DeepLinkResponse).link)
    }
}
