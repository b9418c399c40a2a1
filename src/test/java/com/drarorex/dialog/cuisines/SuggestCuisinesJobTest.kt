/*
 * Exercises AddCuisinesModel against the test backend for both restaurant cuisines and book
 * genres: listing, searching by a fragment of a name, and submitting a suggestion for an item.
 * Each call is followed by TestBackend.await on the LiveData it fills, together with the model's
 * error LiveData, so a failed request returns its message instead of the expected body. A name
 * outside the backend's known set is rejected with a validation message. That case runs on a fresh
 * model, whose LiveData holds no earlier success.
 */
package com.drarorex.dialog.cuisines

import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.bookGenre.AddBookGenreRequest
import com.drarorex.data.cuisines.CuisinesResponse
import com.drarorex.data.Status
import com.drarorex.data.cuisines.CuisineRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuggestCuisinesJobTest {
    @Before
    fun setUp() {
        TestBackend.start()
        // The header interceptor's token authenticates every request that follows as this user, so
        // it is set before any model call.
        ApiHelper.getHeaderInterceptor().token = "tok-ada"
    }

    @Test
    fun restaurantCuisinesCanBeSearchedAndSuggestedButNotInvented() {
        val model = AddCuisinesModel()
        model.getCuisines(5, false, false)
        val shown = TestBackend.await(model.mShowCuisinesTag, model.getOnFailure()) as CuisinesResponse
        assertEquals(listOf("Japanese", "Italian", "Vegan"), shown.data?.map { it.data })
        // The term is a fragment: "wi" matches Wine, which is not among the three cuisines shown
        // above.
        model.searchCuisines(6, "wi")
        assertEquals(listOf("Wine"), (TestBackend.await(model.mSearchCuisineTag, model.getApiError(), model.getOnFailure()) as CuisinesResponse).data?.map { it.data })

        model.submitCuisines(CuisineRequest("it-r1", listOf("Vegan")))
        assertEquals(1, (TestBackend.await(model.mSubmitCuisineResponse, model.getApiError(), model.getOnFailure()) as Status).status)
        val other = AddCuisinesModel()
        other.submitCuisines(CuisineRequest("it-r1", listOf("Moon cheese")))
        // Here the awaited value is the error string from the api-error LiveData, not a Status.
        assertEquals("The selected cuisineName is invalid.", TestBackend.await(other.mSubmitCuisineResponse, other.getApiError(), other.getOnFailure()))
    }

    @Test
    fun bookGenresCanBeSearchedAndSuggestedButNotInvented() {
        val model = AddCuisinesModel()
        model.getBooksGenre(3, false, false)
        assertEquals(listOf("Fantasy"), (TestBackend.await(model.mShowCuisinesTag, model.getOnFailure()) as CuisinesResponse).data?.map { it.data })
        model.searchBookGenre(3, "fan")
        assertEquals(listOf("Fantasy"), (TestBackend.await(model.mSearchCuisineTag, model.getApiError(), model.getOnFailure()) as CuisinesResponse).data?.map { it.data })

        model.submitBookGenre(AddBookGenreRequest(listOf("Fantasy"), "it-b1"))
        assertEquals(1, (TestBackend.await(model.mSubmitCuisineResponse, model.getApiError(), model.getOnFailure()) as Status).status)
        val other = AddCuisinesModel()
        other.submitBookGenre(AddBookGenreRequest(listOf("Moon poetry"), "it-b1"))
        assertEquals("The selected bookGenreName is invalid.", TestBackend.await(other.mSubmitCuisineResponse, other.getApiError(), other.getOnFailure()))
    }
}
