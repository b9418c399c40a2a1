package com.drarorex.ui.rating

import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.rating.GetRatingResponse
import com.drarorex.data.rating.deleterating.DeleteRatingRequest
import com.drarorex.data.rating.saverating.RatingResponse
import com.drarorex.data.rating.saverating.SaveRatingRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateJobTest {
    @Before
    fun setUp() {
        TestBackend.start()
        ApiHelper.getHeaderInterceptor().token = "tok-ada"
    }

    private fun rate(score: Int, review: String) = SaveRatingRequest(review = review, rating = score, type = 1, referenceid = "it-m2")

    private fun ownRating(): Any = RatingModel().run { getRating("it-m2"); TestBackend.await(response1, getApiError(), getOnFailure()) }

    @Test
    fun aRatingShowsInTheItemsRatingsAndAsOwnRatingUntilDeleted() {
        val model = RatingModel()
        model.saveRating(rate(8, "Tense and clever."))
        assertEquals(1, (TestBackend.await(model.responseRatingGiven, model.getApiError(), model.getOnFailure()) as RatingResponse).status)
        assertEquals(8, (ownRating() as GetRatingResponse).data?.rating)
        val list = ApiHelper.getService().getShoutsRatingsCombine(1, "it-m2").execute().body()?.data.orEmpty()
        assertTrue(list.any { it?.userId?.id == "5f1a00000000000000000001" && it.rating == 8 && it.review == "Tense and clever." })

        val again = RatingModel()
        again.saveRating(rate(5, ""))
        assertEquals("You have already rated this item.", TestBackend.await(again.responseRatingGiven, again.getApiError(), again.getOnFailure()))

        model.updateRating(rate(6, "Less so the second time."))
        TestBackend.await(model.responseRatingUpdated, model.getApiError(), model.getOnFailure())
        assertEquals("Less so the second time.", (ownRating() as GetRatingResponse).data?.review)

        model.deleteRating(DeleteRatingRequest(referenceid = "it-m2", type = 1))
        TestBackend.await(model.responseRatingDeleted, model.getApiError(), model.getOnFailure())
        assertEquals("You have not rated this item.", ownRating())
    }
}
