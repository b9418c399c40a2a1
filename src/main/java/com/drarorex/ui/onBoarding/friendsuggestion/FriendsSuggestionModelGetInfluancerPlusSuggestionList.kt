/*
 * Requests the influencer-plus suggestion list for the given request and routes the outcome into
 * the model's LiveData fields: the result, the error message, or the throwable.
 */
package com.drarorex.ui.onBoarding.friendsuggestion

import com.drarorex.data.InfluancerPlusSuggestionRequest
import com.drarorex.data.explore.InfluencerResponse

internal suspend fun FriendsSuggestionModel.getInfluancerPlusSuggestionList(request: InfluancerPlusSuggestionRequest) {
    isLoading().postValue(false)

    // The three callbacks handle success, error text and throwable, and each one clears the
    // loading flag.
    FriendsSuggestionRepository.getInfluencerPlusSuggestionList(
        { result: InfluencerResponse ->
            mResponseInfluancerPlusSuggestion.postValue(result)
            isLoading().postValue(false)
        },
        { string: String ->
            apiError.postValue(string)
            isLoading().postValue(false)
        },
        { throwable: Throwable ->
            isLoading().postValue(false)
            onFailure.postValue(throwable)
        },
        request
    )
}
