package com.drarorex.ui.search

import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchResponse
import com.drarorex.data.search.SearchRecommendationResponse
import com.drarorex.utils.saveValue
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Preferences

@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    @Before
    fun setUp() {
        TestBackend.start()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        ApiHelper.getHeaderInterceptor().setTokenNull()
    }

    private fun search(text: String, category: Int, year: Int): SearchRecommendationResponse {
        val model = RecommendationModel()
        model.getAdvancdRecommendations(text, category, 1, "52.52,13.405", year, false)
        return TestBackend.await(model.mAdvanceSearchResponse, model.apiError, model.onFailure) as SearchRecommendationResponse
    }

    @Test
    fun advancedSearchFiltersByTextCategoryAndYearAndSavesTheSearch() {
        val found = search("corner", 2, 2018).data?.result.orEmpty()
        assertEquals(listOf("Corner Shop"), found.map { it.title })
        assertEquals(1, found.single().is_bookmarked)
        assertEquals(0, search("corner", 2, 2019).data?.result?.size)
        assertEquals(0, search("corner", 1, 2018).data?.result?.size)

        val model = RecommendationModel()
        model.saveAdvanceSearch(false, SaveAdvanceSearchRequest(year = "2018", text = "corner"))
        assertEquals("Search saved.", (TestBackend.await(model.mSaveAdvanceSearchRequest, model.apiError, model.onFailure) as SaveAdvanceSearchResponse).message)
        val empty = RecommendationModel()
        empty.saveAdvanceSearch(false, SaveAdvanceSearchRequest(year = "2018"))
        assertEquals("The text field is required.", TestBackend.await(empty.mSaveAdvanceSearchRequest, empty.apiError, empty.onFailure))
    }
}
