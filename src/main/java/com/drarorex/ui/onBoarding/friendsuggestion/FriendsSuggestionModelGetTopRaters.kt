/*
 * Fetches a page of top raters and posts the response to responseTopRaters, or the failure details
 * to apiError or onFailure.
 */
package com.drarorex.ui.onBoarding.friendsuggestion

import com.drarorex.data.onBoarding.topRaterSuggestions.TopRatersResponse

internal suspend fun FriendsSuggestionModel.getTopRaters(page: Int) {
    // The loading flag is raised before the request, and each callback lowers it again.
    isLoading().postValue(true)

    FriendsSuggestionRepository.getTopRaters(
        { result: TopRatersResponse ->
            responseTopRaters.postValue(result)
            isLoading().postValue(false)
        },
        { string: String ->
            apiError.postValue(string)
            isLoading().postValue(false)
        },
        { throwable: Throwable ->
            onFailure.postValue(throwable)
            isLoading().postValue(false)
        },
        page
    )
}
