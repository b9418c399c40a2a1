/*
 * Backs the inspiration feed screen with one view model that starts many network calls and
 * publishes each result through its own LiveData. Most calls share one flow: raise a loading flag,
 * hand the repository a success, an API-error and a failure callback, then write the outcome to
 * the matching LiveData and clear the flag on every path. The screen observes the response fields
 * along with the inherited isLoading(), isPullToRefreshLoading(), apiError and onFailure. Five
 * suspend functions instead switch to Dispatchers.IO and delegate to aliased extension functions.
 */
package com.drarorex.ui.feed.inspiration

import com.drarorex.ui.feed.inspiration.discover as loadDiscover
import com.drarorex.ui.feed.inspiration.getInAppNotificationCount as loadInAppNotificationCount
import com.drarorex.ui.feed.inspiration.userCountResponse as loadUserCountResponse
import com.drarorex.ui.feed.inspiration.getNewActivityCount as loadNewActivityCount
import com.drarorex.ui.feed.inspiration.resetCount as loadResetCount
import androidx.lifecycle.MutableLiveData

import com.pritelix.base.aac.ui.login.FollowerRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.discover.DiscoverDataRequest
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.firebaseupdatetoken.UpdateTokenRequest
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.inspiration.DiscoverResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newActivityCount.DisocverDailyCount
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.data.notification.InAppNotificatonResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.userCountResponse.UserCountResponse
import com.drarorex.ui.categoryDetails.CategoryDetailsRepository
import com.drarorex.ui.collection.CollectionRepository
import com.drarorex.ui.editprofile.EditProfileRepository
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call writes to shared state inherited from MyViewModel: isLoading(),
 * isPullToRefreshLoading(), apiError and onFailure. Each endpoint also has its own response
 * LiveData. The error callback receives the server's error body, and the failure callback receives
 * whatever value the repository reports for a failed request.
 */
class InspirationModel : MyViewModel() {

    //******************************** DEEP LINK APP ******************************************
    var responseDeepLinkApp = MutableLiveData<DeepLinkResponse>()

    /**
     * Shows the loader, then publishes the deep link on success. Each of the three outcomes clears
     * the loader, because any path that skipped this would leave the spinner on screen.
     */
    fun shareApp() {
        isLoading().value = true

        // The callbacks come in a fixed order: success, then the API error body, then the failure
        // value. Methods that take a request pass it after the callbacks.
        InspirationRepository.shareApp({
            responseDeepLinkApp.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        })
    }

    //******************************** Discover Daily Data ******************************************
    var responseDiscoverDaily = MutableLiveData<DiscoverResponse>()

    /**
     * Moves the work off the main thread with withContext(Dispatchers.IO) and returns only once
     * the delegated load finishes, so callers must be in a coroutine.
     */
    suspend fun discover(request: DiscoverDataRequest, showLoader: Boolean, showPulltoRefresh: Boolean): Unit =
        withContext(Dispatchers.IO) {
            // The import alias matters here. A Kotlin member always wins over an extension with
            // the same name, so calling the extension as discover would resolve back to this
            // member and recurse. Through the alias, the call reaches the extension with this view
            // model as receiver.
            this@InspirationModel.loadDiscover(showLoader, showPulltoRefresh, request)
        }

    //******************************** Discover New activities ******************************************

    var responseDiscoverNewActivities = MutableLiveData<DiscoverResponse>()

    /**
     * Sets both indicators straight from the arguments. For example, showLoader=false and
     * showPulltoRefresh=true shows only the refresh spinner. Every outcome clears both flags,
     * whichever one was raised.
     */
    fun discoverNewActivities(
        request: DiscoverDataRequest,
        showLoader: Boolean,
        showPulltoRefresh: Boolean
    ) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = showPulltoRefresh
        // Publishes to responseDiscoverNewActivities. That field is separate from
        // responseDiscoverDaily even though both hold a DiscoverResponse, so observers can tell
        // the two feeds apart.
        InspirationRepository.discoverNewActivities( {
            responseDiscoverNewActivities.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        },{ errorBody ->
            apiError.value = errorBody
            isLoading().value = false
            isPullToRefreshLoading().value = false
        },{
            onFailure.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        },
            request
        )
    }

    //******************************** Likes ******************************************

    var responseLiked = MutableLiveData<LikeDislikeResponse>()

    fun likePost(request: LikeDislikeRequest) {
        // Sets the loader to false rather than true, so no spinner appears while a like is sent.
        // The callbacks then set it to false again.
        isLoading().value = false

        InspirationRepository.likePost({
            responseLiked.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    //******************************** Dislike ******************************************

    var responseUnliked = MutableLiveData<LikeDislikeResponse>()

    /**
     * Mirrors likePost but publishes to responseUnliked. Observers can therefore tell a removed
     * like from an added one even though both use LikeDislikeResponse.
     */
    fun deletePostLike(request: LikeDislikeRequest) {
        isLoading().value = false

        InspirationRepository.deletePostLike({
            responseUnliked.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    //******************************** Update Token ******************************************

    var responseUpdateToken = MutableLiveData<Status>()

    fun updateToken(request: UpdateTokenRequest) {
        isLoading().value = false

        // The API-error callback ignores its argument and only clears the loader. A rejected token
        // update never reaches apiError; only network-level failures are reported, through
        // onFailure.
        InspirationRepository.updateDeviceToken({
            responseUpdateToken.value = it
            isLoading().value = false
        }, {
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }
    //******************************** Notification Count ******************************************

    var responseNotificationCount = MutableLiveData<Status>()

    /**
     * Takes no request and publishes the returned Status. Like the other background calls, it
     * never shows a spinner.
     */
    fun updateNotificationCount() {
        isLoading().value = false

        InspirationRepository.updateNotificationCount({
            responseNotificationCount.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        })
    }

    //******************************** Notifications Count ******************************************

    var responseInAppNotificationCount = MutableLiveData<InAppNotificatonResponse>()

    /**
     * Runs on Dispatchers.IO through the aliased extension. The alias avoids resolving to this
     * same-named member.
     */
    suspend fun getInAppNotificationCount(): Unit = withContext(Dispatchers.IO) {
        this@InspirationModel.loadInAppNotificationCount()
    }


    //******************************** User Count Data ******************************************

    var responseUserCountResponse = MutableLiveData<UserCountResponse>()

    /**
     * Same IO switch and alias pattern. Its result is meant for responseUserCountResponse.
     */
    suspend fun userCountResponse(): Unit = withContext(Dispatchers.IO) {
        this@InspirationModel.loadUserCountResponse()
    }

    // ******************************** Daily Count******************************************

    var responseNewActivityCount = MutableLiveData<DisocverDailyCount>()

    /**
     * Same IO switch and alias pattern. Its result type is DisocverDailyCount, held in
     * responseNewActivityCount.
     */
    suspend fun getNewActivityCount(): Unit = withContext(Dispatchers.IO) {
        this@InspirationModel.loadNewActivityCount()
    }

    //******************************** Update Profile ******************************************

    var responseUpdateProfile = MutableLiveData<LoginResponse>()

    fun updateProfile(request: UpdateProfileRequest) {
        // Uses postValue throughout, so this method may be called from any thread. Pending posts
        // are merged: if the repository answers before the main thread runs, observers only see
        // the final false and never see true.
        isLoading().postValue(true)
        EditProfileRepository.updateProfile({
            responseUpdateProfile.postValue(it)
            isLoading().postValue(false)
        }, { errorBody ->
            apiError.postValue(errorBody)
            isLoading().postValue(false)
        }, {
            // The loader is cleared before the failure is posted. This is the reverse of the other
            // failure callbacks, but both posts land on the main thread in this order.
            isLoading().postValue(false)
            onFailure.postValue(it)
        }, request)
    }

    //******************************** Get Profile ******************************************

    var responseGetProfile = MutableLiveData<LoginResponse>()

    fun getProfile(id: String) {

        // Drives the pull-to-refresh flag instead of isLoading() and starts it at false, so no
        // indicator shows during the profile fetch.
        isPullToRefreshLoading().value = false
        EditProfileRepository.getProfile({
            responseGetProfile.value = it
            isPullToRefreshLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isPullToRefreshLoading().value = false
        }, {
            isPullToRefreshLoading().value = false
            onFailure.value = it
        }, id)
    }

    //******************************** Share Link ******************************************

    var responseShareableLink = MutableLiveData<ShareLinkResponse>()

    fun getShareableLink(postId: String, category: Int) {
        isLoading().value = true
        // Passes the post id and the integer category through unchanged. The resulting link
        // arrives in responseShareableLink.
        CategoryDetailsRepository.getShareLink({
            responseShareableLink.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, postId, category)
    }

    //******************************** Add BookMark ******************************************

    var responseAddBookMark = MutableLiveData<Status>()

    fun addBookMark(request: BookmarkRequest) {
        isLoading().value = true
        // Adding and removing a bookmark publish to two separate Status fields, so an observer of
        // one never sees the other's result.
        CategoryDetailsRepository.addBookMark({
            responseAddBookMark.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    //******************************** Remove BookMark ******************************************

    var responseRemoveBookMark = MutableLiveData<Status>()

    fun removeBookMark(request: BookmarkRequest) {
        isLoading().value = true
        CategoryDetailsRepository.removeBookMark({
            responseRemoveBookMark.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    //******************************** Reset Count ******************************************

    var responseResetCount = MutableLiveData<Status>()

    /**
     * Same IO switch and alias pattern. Its result is meant for responseResetCount.
     */
    suspend fun resetCount(): Unit = withContext(Dispatchers.IO) {
        this@InspirationModel.loadResetCount()
    }

    //******************************** Update Count ******************************************

    fun updateBadges() {
        isLoading().value = true

        // The success callback ignores the response and only clears the loader. Nothing is
        // published for a successful badge update; only errors and failures reach observers.
        InspirationRepository.updateBadges({
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        })
    }

    //******************************** Get Streaming filter ******************************************

    var responseStreamingFilter = MutableLiveData<GetStreamingFilterResponse>()

    fun getStreamingFilters(request: StreamingFilterRequest) {
        // Posts false at the start, so the filter fetch runs without a spinner. All writes use
        // postValue, so the method can be called from a background thread.
        isLoading().postValue(false)

        InspirationRepository.getStreamingFilters({
            responseStreamingFilter.postValue(it)
            isLoading().postValue(false)
        }, { errorBody ->
            apiError.postValue(errorBody)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    //******************************** Get For you feed ******************************************

    var responseForYouFeed = MutableLiveData<ForYouFeedResponse>()

    fun getForYouFeed(request: ForYouFeedRequest) {
        // Follows the same quiet, postValue-only pattern as getStreamingFilters. The feed arrives
        // in responseForYouFeed.
        isLoading().postValue(false)

        InspirationRepository.getForYouFeed({
            responseForYouFeed.postValue(it)
            isLoading().postValue(false)
        }, { errorBody ->
            apiError.postValue(errorBody)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    //******************************** ADD List bookmark ******************************************

    var mResponseAddListBookMark = MutableLiveData<Status>()

    fun addListBookMark(request: BookmarkRequest) {
        isLoading().value = true
        // Goes through SaveScreenRepository rather than CategoryDetailsRepository, although the
        // request type matches addBookMark. It publishes to its own mResponseAddListBookMark
        // field.
        SaveScreenRepository.addListBookmark({
            mResponseAddListBookMark.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    //******************************** DELETE List bookmark ******************************************

    var mResponseDeleteListBookMark = MutableLiveData<Status>()

    fun deleteListBookMark(request: BookmarkRequest) {
        isLoading().value = true
        // Counterpart of addListBookMark. It publishes only to mResponseDeleteListBookMark.
        SaveScreenRepository.deleteListBookmark({
            mResponseDeleteListBookMark.value = it
            isLoading().value = false
        }, { errorBody ->
            apiError.value = errorBody
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    //******************************** Ignore Request ******************************************

    var mResponseRemoveItem = MutableLiveData<IgnoreResponse>()

    fun removeItemRequest(showLoader: Boolean, request: IgnoreRequest) {
        // The flag is set with value, which must run on the main thread. The callbacks then use
        // postValue. For example, showLoader=true shows the spinner at once, and a later posted
        // false hides it once the main thread handles the post.
        isLoading().value = showLoader
        CollectionRepository.ignoreRequest({
            mResponseRemoveItem.postValue(it)
            isLoading().postValue(false)
        }, { errorBody ->
            apiError.postValue(errorBody)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    //******************************** FOLLOW USER ******************************************

    var mFollowUserResponse = MutableLiveData<FollowResponse>()

    fun followUser(request: FollowRequest, showLoader: Boolean) {
        // Posts the caller's showLoader choice, so the method may run off the main thread. Every
        // outcome posts false afterwards.
        isLoading().postValue(showLoader)
        FollowerRepository.followUser({
            mFollowUserResponse.postValue(it)
            isLoading().postValue(false)
        }, { errorBody ->
            apiError.postValue(errorBody)
            isLoading().postValue(false)
        }, {
            isLoading().postValue(false)
            onFailure.postValue(it)
        },request)
    }

    //******************************** GET Locked Carousel items ******************************************

    var responseLockedCarouselItems = MutableLiveData<CarouselLockedResponse>()

    fun getLockedCarouselItems() {
        // Needs no arguments and always shows the loader. The locked carousel result arrives in
        // responseLockedCarouselItems, and any error or failure is reported the same way as
        // elsewhere.
        isLoading().postValue(true)
        MSBExploreRepository.getLockedCarousel({
            responseLockedCarouselItems.postValue(it)
            isLoading().postValue(false)
        }, { errorBody ->
            apiError.postValue(errorBody)
            isLoading().postValue(false)
        }, {
            onFailure.postValue(it)
            isLoading().postValue(false)
        })
    }

}
