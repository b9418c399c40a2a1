package com.drarorex.ui.onBoarding.friendsuggestion

import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserRequest
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserResponse
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse
import com.drarorex.data.onBoarding.coolProfileSuggestions.CoolProfileResponse
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.ui.suggestedFriend.SuggestedFriendRepository
import com.drarorex.ui.tutorial.TutorialFeaturedUserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds one-shot results for each request; apiError, onFailure and isLoading are shared by all
 * four calls, so an observer cannot tell which request an error or loading change came from.
 */
class FriendsSuggestionModel {
    val mResponseFacebookFriends:SingleLiveEvent<FBFriendsSuggestionsResponse> = SingleLiveEvent()
    val responseCoolProfiles:SingleLiveEvent<CoolProfileResponse> = SingleLiveEvent()
    val mResponsePeopleFriendsOnDraroRex:SingleLiveEvent<SuggestionResponse> = SingleLiveEvent()
    val onFailure:SingleLiveEvent<Throwable> = SingleLiveEvent()
    val apiError:SingleLiveEvent<String> = SingleLiveEvent()
    val responseFeaturedUsers:SingleLiveEvent<TutorialFeaturedUserResponse> = SingleLiveEvent()
    /**
     * With overlapping requests, the first one to finish posts false while the others are still
     * running.
     */
    val isLoading:SingleLiveEvent<Boolean> = SingleLiveEvent()

    suspend fun getCoolProfiles(page:Int) {
        // Runs on the IO dispatcher, so every update below uses postValue rather than setting
        // values on this thread.
        withContext(Dispatchers.IO) {
            isLoading.postValue(true)
            // The callbacks are success, API error message and Throwable failure, in that order.
            // Each one clears isLoading so the indicator ends on every outcome.
            FriendsSuggestionRepository.getCoolProfiles({
                responseCoolProfiles.postValue(it)
                isLoading.postValue(false)
            }, {
                apiError.postValue(it)
                isLoading.postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading.postValue(false)
            }, page)
        }
    }

    suspend fun getFacebookFriends(page:Int) {
        withContext(Dispatchers.IO) {
            isLoading.postValue(true)
            SuggestedFriendRepository.getFacebookFriends({
                mResponseFacebookFriends.postValue(it)
                isLoading.postValue(false)
            }, {
                apiError.postValue(it)
                isLoading.postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading.postValue(false)
            }, page)
        }

    }

    suspend fun getFeaturedUser(request:TutorialFeaturedUserRequest){
        withContext(Dispatchers.IO) {
            isLoading.postValue(true)
            TutorialFeaturedUserRepository.getFeaturedUser({
                responseFeaturedUsers.postValue(it)
                isLoading.postValue(false)
            },{
                apiError.postValue(it)
                isLoading.postValue(false)
            },{
                isLoading.postValue(false)
                onFailure.postValue(it)
            },request)
        }
    }

    suspend fun getFriendsOnDraroRex(pageNumber:Int) {
        withContext(Dispatchers.IO) {
            isLoading.postValue(false)
            SuggestedFriendRepository.getFriends({
                mResponsePeopleFriendsOnDraroRex.postValue(it)
                isLoading.postValue(false)
            }, {
                apiError.postValue(it)
                isLoading.postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading.postValue(false)
            }, pageNumber)
        }
    }

}
