/*
 * Calls the save-related view models directly, without screens, and checks what the backend
 * returns for saved items and saved lists. setUp starts the test backend and sets the header
 * token, which decides the acting user; one test switches user by changing it. Each answer is read
 * with TestBackend.await on the model's LiveData, with the model's api error as a second source,
 * so a refusal comes back as its message.
 */
package com.drarorex.ui.newSaveRate.saveSection

import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.data.listSave.SavedListCategoryResponse
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveJobsTest {
    @Before
    fun setUp() {
        TestBackend.start()
        ApiHelper.getHeaderInterceptor().token = "tok-ada"
    }

    /**
     * A fresh SaveScreenModel per call, so no earlier answer on its LiveData is read; returns only
     * the titles of page 1 as requested.
     */
    private fun saved(request: CollectionRequest): List<String?> {
        val model = SaveScreenModel()
        runBlocking { model.getBookmarks(request, false) }
        return (TestBackend.await(model.responseSavedList, model.getApiError()) as ResponseReview).data.map { it.title }
    }

    /**
     * Returns the names of the saved lists in one category, page 1, again from a fresh model.
     */
    private fun savedLists(category: Int): List<String?> {
        val model = SaveScreenModel()
        model.getCategoryListBookmarks(SavedListCategoryRequest(page = 1, category = category))
        return (TestBackend.await(model.responseCategoryListBookmarks, model.getApiError()) as SavedListCategoryResponse).data!!.map { it.name }
    }

    @Test
    fun savingAnItemShowsItInTheSavedTabWithItsGenreFilterAndUnsavingRemovesIt() {
        val detail = TrendingListDetailModel()
        detail.addBookMark(BookmarkRequest(referenceid = "it-m2", type = 1))
        TestBackend.await(detail.responseAddBookMark, detail.getApiError())
        // The genre filter keeps it-m2 for "Science Fiction" and drops it for "Drama".
        assertEquals(listOf("Orbit Nine"), saved(CollectionRequest(category = 1, page = 1, genre = listOf("Science Fiction"))))
        assertEquals(emptyList<String>(), saved(CollectionRequest(category = 1, page = 1, genre = listOf("Drama"))))

        detail.removeBookMark(BookmarkRequest(referenceid = "it-m2", type = 1))
        TestBackend.await(detail.responseRemoveBookMark, detail.getApiError())
        // After removal, even the unfiltered page is empty.
        assertEquals(emptyList<String>(), saved(CollectionRequest(category = 1, page = 1)))
    }

    @Test
    fun savedItemsHideRatedOnesUnlessAskedAndTheMapKeepsPlacesWithinTheDistance() {
        val detail = TrendingListDetailModel()
        detail.addBookMark(BookmarkRequest(referenceid = "it-m1", type = 1))
        TestBackend.await(detail.responseAddBookMark, detail.getApiError())
        // By default the saved item it-m1 is not returned; with removeRated = 0 it is.
        assertEquals(emptyList<String>(), saved(CollectionRequest(category = 1, page = 1)))
        assertEquals(listOf("The Long Harbour"), saved(CollectionRequest(category = 1, page = 1, removeRated = 0)))

        ApiHelper.getHeaderInterceptor().token = "tok-chloe"
        // Under the second token, a category 6 save is returned around the first point within
        // distanceServer 20000, and not around the second point.
        assertEquals(listOf("The Copper Still"), saved(CollectionRequest(category = 6, latLong = listOf(45.76, 4.84), distanceServer = 20000.0)))
        assertEquals(emptyList<String>(), saved(CollectionRequest(category = 6, latLong = listOf(52.52, 13.4), distanceServer = 20000.0)))
    }

    @Test
    fun savedOverviewShowsTheLatestSavesAndAProfilesSavedLists() {
        val model = SaveScreenModel()
        model.getLatestBookmarks("5f1a00000000000000000001", 1, "", false, 1, "")
        val latest = TestBackend.await(model.responseBookmarks, model.getApiError()) as LatestRecommendationsResponse
        // The latest saves come back as posts, and the single one's title is checked.
        assertEquals("Corner Shop", latest.data!!.single()!!.post?.title)

        model.getAllListsBookmarks("5f1a00000000000000000003", 1, "")
        val lists = TestBackend.await(model.responseAllListBookmarks, model.getApiError()) as SavedListCategoryResponse
        assertEquals("Rainy Sundays", lists.data!!.single().name)
        // The saved list carries its owner's user data.
        assertEquals("Ada", lists.data!!.single().userData!!.single()?.firstName)
    }

    @Test
    fun savingAListShowsItAmongTheSavedListsOfItsCategoryUntilUnsaved() {
        val detail = TrendingListDetailModel()
        detail.addListBookMark("ls-2", 1)
        TestBackend.await(detail.mResponseAddListBookMark, detail.getApiError())
        assertEquals(listOf("Space on Screen"), savedLists(1))
        // A list saved under category 1 does not appear under category 5.
        assertEquals(emptyList<String>(), savedLists(5))

        detail.deleteListBookMark("ls-2", 1)
        TestBackend.await(detail.mResponseDeleteListBookMark, detail.getApiError())
        assertEquals(emptyList<String>(), savedLists(1))

        val other = TrendingListDetailModel()
        other.addListBookMark("ls-4", 3)
        // Saving ls-4 under category 3 is refused, so await returns the error message.
        assertEquals("This list is private.", TestBackend.await(other.mResponseAddListBookMark, other.getApiError()))
    }
}
