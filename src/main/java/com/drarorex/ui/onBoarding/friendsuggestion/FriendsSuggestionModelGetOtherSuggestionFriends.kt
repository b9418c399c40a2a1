/*
 * Fetches one page of other friend suggestions from the suggested-friend repository and posts the
 * response, error message or throwable to the matching LiveData fields on the model.
 */
package com.drarorex.ui.onBoarding.friendsuggestion

import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.ui.suggestedFriend.SuggestedFriendRepository

internal suspend fun FriendsSuggestionModel.getOtherSuggestionFriends(pageNumber: Int) {
    isLoading().postValue(false)
    SuggestedFriendRepository.getFriends(
        { result: SuggestionResponse ->
            this.responseOtherfriendsSuggestion.postValue(result)
            isLoading().postValue(false)
        },
        { string: String -> apiError.postValue(string)
            isLoading().postValue(false)
        },
        { throwable: Throwable ->
            onFailure.postValue(throwable)
            isLoading().postValue(false)
        },
        pageNumber
    )
}
