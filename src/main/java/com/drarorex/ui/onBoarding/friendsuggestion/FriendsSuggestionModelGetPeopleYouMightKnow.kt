/*
 * Loads a page of people-you-might-know suggestions with the same repository call as the
 * other-friends loader, but posts successful results to a separate LiveData field.
 */
package com.drarorex.ui.onBoarding.friendsuggestion

import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.ui.suggestedFriend.SuggestedFriendRepository

internal suspend fun FriendsSuggestionModel.getPeopleYouMightKnow(pageNumber: Int) {
    isLoading().postValue(false)
    SuggestedFriendRepository.getFriends(
        { result: SuggestionResponse ->
            mResponsePeopleYouMightKnow.postValue(result)
            isLoading().postValue(false)
        },
        { string: String ->
            apiError.postValue(string)
            // Error text goes to the shared apiError field, which the other loaders also write.
            isLoading().postValue(false)
        },
        { throwable: Throwable ->
            onFailure.postValue(throwable)
            isLoading().postValue(false)
        },
        pageNumber
    )
}
