/*
 * Drives the suggested-friends screen by turning UI actions (sync, list paging, follow, ignore,
 * search) into repository calls and publishing the outcomes through LiveData fields the screen
 * observes. Each action raises one or more loading flags first, then passes three callbacks to the
 * repository: one for success, one for an API error and one for failure. Each callback writes its
 * own result or error and lowers the same flags that action raised, so a spinner clears whichever
 * way the call ends. Errors from all actions share the inherited apiError and onFailure fields.
 */
package com.drarorex.ui.suggestedFriend

import androidx.lifecycle.MutableLiveData
import com.pritelix.base.aac.ui.login.FollowerRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.search.SearchResponse
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.ui.friends.FriendsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuggestedFriendModel : MyViewModel() {
    /**
     * Filled by syncFriends, not by followUser, which writes mFollowUserResponse instead.
     */
    var response = MutableLiveData<FollowResponse>()
    var friends = MutableLiveData<SuggestionResponse>()
    var mFollowUserResponse = MutableLiveData<FollowResponse>()
    var mIgnoreUser = MutableLiveData<IgnoreResponse>()
    var mSearchResponse = MutableLiveData<SearchResponse>()

    /**
     * The two flags are set independently: a pull-to-refresh sync can pass showLoader false so
     * only the refresh indicator shows, and every callback resets both.
     */
    fun syncFriends(request: SyncFriendsRequest, showLoader: Boolean, isPullToRefresh: Boolean) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = isPullToRefresh
        SuggestedFriendRepository.getData({
            response.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, request)
    }

    // Runs on the IO dispatcher, so LiveData is updated with postValue
    suspend fun getFriends(showLoader: Boolean, isPullToRefresh: Boolean, pageNumber: Int) {
        // Several postValue calls made before the main thread runs can merge, and observers then
        // see only the latest value, so a quick response may replace the true flag without it ever
        // being seen.
        withContext(Dispatchers.IO) {
            isLoading().postValue(showLoader)
            isPullToRefreshLoading().postValue(isPullToRefresh)
            SuggestedFriendRepository.getFriends({
                friends.postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, {
                apiError.postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            },pageNumber)
        }
    }
    /**
     * Only isLoading is raised here, so the pull-to-refresh indicator is left as it is.
     */
    fun followUser(request: FollowRequest) {
        isLoading().value = true
        FollowerRepository.followUser({
              mFollowUserResponse.value = it
              isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            isLoading().value = false
            onFailure.value = it
        }, request)
    }

    /**
     * Follows the same flag pattern as syncFriends, with the result published to mIgnoreUser.
     */
    fun ignoreRequest(showLoader: Boolean, isPullToRefresh: Boolean, request: IgnoreRequest) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = isPullToRefresh
        SuggestedFriendRepository.ignoreRequest({
            mIgnoreUser.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, request)

    }
    fun getSearchList(text: String?, pageNumber: Int?) {
        // Search uses its own isSearchLoading flag, so it never starts or stops the main or
        // refresh spinners. The text and page number are passed on unchanged, even when null.
        isSearchLoading().value=true
        FriendsRepository.searchList({
            mSearchResponse.value = it
            isSearchLoading().value = false
        }, {
            apiError.value = it
            isSearchLoading().value = false
        }, {
            isSearchLoading().value = false
            onFailure.value = it
        }, text,pageNumber)
    }

    }
