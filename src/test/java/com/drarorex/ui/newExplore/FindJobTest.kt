/*
 * Calls MSBExploreModel's feed, filter, hide and carousel requests against the backend as Ada,
 * whose token setUp saves in preferences. Each test starts a request and passes that same model's
 * response, apiError and onFailure to TestBackend.await. It then casts the result to the expected
 * response type, or for a refusal compares it with the server's message. The hide test changes
 * server state that trendingMovies reads afterwards, so the call order there matters.
 */
package com.drarorex.ui.newExplore

import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.saveValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Preferences

@RunWith(RobolectricTestRunner::class)
class FindJobTest {
    /**
     * A getter, not a stored value: every read builds a new MSBExploreModel, so a request and its
     * await must share one run or apply block to use the same instance.
     */
    private val model get() = MSBExploreModel()

    @Before
    fun setUp() {
        TestBackend.start()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        ApiHelper.getHeaderInterceptor().setTokenNull()
    }

    /**
     * Titles from page 1 of trending category 1; the tests expect Orbit Nine alone until it-m2 is
     * hidden, and an empty list afterwards.
     */
    private fun trendingMovies(): List<String?> = model.run {
        getTrendingNow(CollectionRequest(category = 1, page = 1))
        (TestBackend.await(responseTrendingNow, apiError, onFailure) as TrendingNowResponse).data.orEmpty().map { it.title }
    }

    @Test
    fun feedLeavesOutRatedItemsAndShowsWhatFriendsRated() {
        assertEquals(listOf("Orbit Nine"), trendingMovies())
        val friends = model.run {
            getFromFriends(CollectionRequest(category = 5, page = 1))
            TestBackend.await(responseFromFriends, apiError, onFailure) as FromFriendsResponse
        }
        val place = friends.data.orEmpty().single()!!
        assertEquals("Noodle Yard", place.title)
        assertEquals(listOf("Ben"), place.recommendUsers.orEmpty().map { it?.firstName })
    }

    @Test
    fun findNowFiltersByGenreAndStreamingChips() {
        fun find(genre: String, service: String) = model.run {
            getFindNowData(CollectionRequest(category = 1, removeRated = 0, genre = listOf(genre), services = listOf(service)), false)
            (TestBackend.await(responseFindNowData, apiError, onFailure) as FindNowResponse).data.orEmpty().map { it?.title }
        }
        // A title must match both chips: Drama finds The Long Harbour on netflix, and nothing on
        // prime.
        assertEquals(listOf("The Long Harbour"), find("Drama", "netflix"))
        assertEquals(emptyList<String>(), find("Drama", "prime"))
        assertEquals(listOf("Orbit Nine"), find("Science Fiction", "prime"))
    }

    @Test
    fun aHiddenItemLeavesTheFeedAndAnUnknownOneIsRefused() {
        model.run {
            removeItemRequest(false, IgnoreRequest(postId = "it-m2"))
            TestBackend.await(removeItemResponse, apiError, onFailure)
        }
        assertEquals(emptyList<String>(), trendingMovies())
        val unknown = model.apply { removeItemRequest(false, IgnoreRequest(postId = "it-none")) }
        // An id the server does not know comes back as its validation message instead of a
        // response object.
        assertEquals("The selected post id is invalid.", TestBackend.await(unknown.removeItemResponse, unknown.apiError, unknown.onFailure))
    }

    @Test
    fun lockedCarouselsCountTheCallersRatingsAndGenres() {
        val keys = model.run {
            getLockedCarouselItems()
            (TestBackend.await(responseLockedCraouselItems, apiError, onFailure) as CarouselLockedResponse).lockedCarosuelKey!!
        }
        // The caller has one movie rating, no book ratings and two preferred movie genres.
        assertEquals(1, keys.categoryRecommendationCount?.movies)
        assertEquals(0, keys.categoryRecommendationCount?.books)
        assertEquals(2, keys.preferredGenre?.movies?.size)
    }

    @Test
    fun foodAndDrinksKeepToTheDistanceAroundTheUser() {
        fun near(sub: Int) = model.run {
            // Both calls share the same point, distance and removeRated, differing only in
            // sub-category: 11 finds Noodle Yard at a distance under 1.0, while 12 finds nothing.
            getFoodDrinkBestRestaurants(FoodDrinkCarouselRequest(category = 1, subCategory = listOf(sub), latLong = listOf(52.52, 13.405), distance = 8046.72, removeRated = 1))
            (TestBackend.await(responseFoodDrinkBestRestaurant, apiError, onFailure) as FoodDrinkCarouselResponse).data.orEmpty()
        }
        val restaurant = near(11).single()
        assertEquals("Noodle Yard", restaurant.title)
        assertTrue(restaurant.distance!! < 1.0)
        assertEquals(emptyList<Any>(), near(12))
    }
}
