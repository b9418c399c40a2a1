/*
 * A ViewModel that passes search, follow, bookmark and friend-suggestion requests to repository
 * singletons and publishes each outcome through LiveData. Every method raises a loading flag and
 * hands the repository three callbacks, for success, API error and failure, and each callback
 * clears that flag again. The success value goes to the method's own LiveData, while errors go to
 * the shared getApiError and getOnFailure holders from MyViewModel. Methods that assign .value
 * must run on the main thread, but getSuggestion runs on the IO dispatcher and so uses postValue.
 */
package com.drarorex.ui.search

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.search.PredictiveSearchResponse
import com.drarorex.data.search.SearchResponse
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.data.search.preSuggestionRequest.SearchResponseData
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.ui.categoryDetails.CategoryDetailsRepository
import com.drarorex.ui.friends.FriendsRepository
import com.drarorex.ui.suggestedFriend.SuggestedFriendRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchModel : MyViewModel() {

    /**
     * Only getSuggestion uses this flag, so a suggestion fetch never toggles the shared isLoading
     * indicator.
     */
    var isSuggestionLoading: MutableLiveData<Boolean> = MutableLiveData()
    var mSearchResponse: MutableLiveData<SearchResponse> = MutableLiveData()
    var responseOtherfriendsSuggestion: MutableLiveData<SuggestionResponse> = MutableLiveData()
    var preSuggestionResponse: MutableLiveData<PredictiveSearchResponse> = MutableLiveData()
    /**
     * getSearch writes here and getSuggestion writes to preSuggestionResponse. Both hold the same
     * type, so observers tell the two results apart only by which LiveData fires.
     */
    var response: MutableLiveData<PredictiveSearchResponse> = MutableLiveData()
    var responseSearch: MutableLiveData<SearchResponseData> = MutableLiveData()
    var responseAddBookMark: MutableLiveData<Status> = MutableLiveData()
    var responseRemoveBookMark: MutableLiveData<Status> = MutableLiveData()
    var responseFollow: MutableLiveData<FollowResponse> = MutableLiveData()

    /**
     * The nullable text and pageNumber go to FriendsRepository unchanged, and the results land in
     * mSearchResponse.
     */
    fun getSearchList(text: String?, pageNumber: Int?) {
        isLoading().value = true
        FriendsRepository.searchList({
            mSearchResponse.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            isLoading().value = false
            getOnFailure().value = it
        }, text, pageNumber)
    }

    fun followUser(request: FollowRequest) {
        isLoading().value = true
        FriendsRepository.followUser({
            responseFollow.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, request)
    }


    /**
     * This takes the same arguments as getSearch but calls getSearchData and fills responseSearch
     * instead of response.
     */
    fun getSearchRecommend(text: String, category: Int, latLong: String) {
        isLoading().value = true
        SearchRepository.getSearchData({
            responseSearch.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, text, category, latLong)
    }

    fun getSearch(text: String, category: Int, latLong: String) {
        isLoading().value = true
        SearchRepository.getSearchPredictive({
            response.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, text, category, latLong)
    }

    /**
     * Adding and removing a bookmark publish to separate LiveData, so an observer can tell which
     * of the two actions finished.
     */
    fun addBookMark(request: BookmarkRequest) {
        isLoading().value = true
        CategoryDetailsRepository.addBookMark({
            responseAddBookMark.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, request)
    }

    fun removeBookMark(request: BookmarkRequest) {
        isLoading().value = true
        CategoryDetailsRepository.removeBookMark({
            responseRemoveBookMark.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, request)
    }

    /**
     * With showLoader false, the flag is posted as false, so the fetch runs without a visible
     * loader. postValue only delivers the latest value once the main thread runs, so a reply that
     * arrives at once can hide a posted true.
     */
    suspend fun getSuggestion(request: PreSuggestionRequest, showLoader: Boolean): Unit =
        withContext(Dispatchers.IO) {
            isSuggestionLoading.postValue(showLoader)
            SearchRepository.getSuggestionLIst({
                preSuggestionResponse.postValue(it)
                isSuggestionLoading.postValue(false)
            }, {
                getApiError().postValue(it)
                isSuggestionLoading.postValue(false)
            }, {
                getOnFailure().postValue(it)
                isSuggestionLoading.postValue(false)
            }, request)
        }

    /**
     * This drives isSearchLoading from MyViewModel rather than isLoading. showLoader defaults to
     * true.
     */
    fun getOtherSuggestionFriends(pageNumber: Int, showLoader: Boolean = true) {
        isSearchLoading().value = showLoader
        SuggestedFriendRepository.getFriends({
            responseOtherfriendsSuggestion.value = it
            isSearchLoading().value = false
        }, {
            getApiError().value = it
            isSearchLoading().value = false
        }, {
            getOnFailure().value = it
            isSearchLoading().value = false
        }, pageNumber)
    }

    /**
     * Only SearchRepository is asked to cancel. Calls made through the friends, category and
     * suggested-friend repositories are not touched here.
     */
    fun cancelRequest() {
        SearchRepository.cancelRequest()
    }

    // Find tab search: the profile being followed, kept while the follow request runs
    val followAheadAmbassdorProfileData = HashMap<String, String?>()

    /**
     * The argument roles are swapped in the request: currentUserId becomes userId, and the userId
     * argument becomes friendId. The reply reaches responseFollow through followUser.
     */
    fun apiPutFollowPerson(currentUserId: String, userId: String) =
        followUser(FollowRequest(friendId = userId, userId = currentUserId))
}
