/*
 * Builds a recommendation request from the fragment's loaded details and asks the view model for
 * recommendations about one second later. Nothing happens unless the network is available and a
 * details response has been loaded. The request always carries the category code and the reference
 * id as a string. The other fields depend on the category, since movies, series, books and
 * podcasts each copy a different set of attributes. Any other category sends only the common
 * fields.
 */
package com.drarorex.ui.categoryDetails

import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * dispatch action for recommendation
 */
class RecommendationRequestAction constructor(
    private val fragment: MSBDetailsFragment
) : (() -> Unit) {

    override fun invoke() {
        if (Utils.isNetworkAvailable(fragment.mContent) && fragment.mCategoryDetailsResponse != null) {
            val request: RecommendationDataRequest = RecommendationDataRequest()
            request.category = Utils.getCategoryInteger(fragment.mCategory)
            request.post_id = fragment.mReferenceId.toString()

            // Any missing data object leaves these fields null rather than failing.
            when (fragment.mCategory) {
                Category.MOVIE -> {
                    request.year = fragment.mCategoryDetailsResponse?.data?.year
                    request.director = fragment.mCategoryDetailsResponse?.data?.director
                    request.genre = fragment.mCategoryDetailsResponse?.data?.genre
                    request.language = fragment.mCategoryDetailsResponse?.data?.language
                    request.originalLanguage =
                        fragment.mCategoryDetailsResponse?.data?.originalLanguage
                }

                // Series use start_year and author instead of year, director or language.
                Category.SERIES -> {
                    request.author = fragment.mCategoryDetailsResponse?.data?.author
                    request.start_year = fragment.mCategoryDetailsResponse?.data?.startYear
                    request.genre = fragment.mCategoryDetailsResponse?.data?.genre
                    request.originalLanguage =
                        fragment.mCategoryDetailsResponse?.data?.originalLanguage
                }

                Category.BOOK -> {
                    request.author = fragment.mCategoryDetailsResponse?.data?.author
                    // Books take their genre from book_genre, not from genre.
                    request.genre = fragment.mCategoryDetailsResponse?.data?.book_genre
                    request.language = fragment.mCategoryDetailsResponse?.data?.language
                }

                Category.PODCAST -> {
                    request.publisher = fragment.mCategoryDetailsResponse?.data?.publisher
                    request.language = fragment.mCategoryDetailsResponse?.data?.language
                    request.genre = fragment.mCategoryDetailsResponse?.data?.genre
                }

                else -> {

                }
            }
            // The fetch runs in the fragment's uiScope after a 1000 ms delay, so cancelling that
            // scope within the second drops the request.
            fragment.uiScope.launch {
                delay(1000)
                fragment.mViewModel?.getRecommendations(request)
            }
        }
    }
}
