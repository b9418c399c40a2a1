/*
 * Backs the super-user community screens: each public method raises a loading flag inherited from
 * MyViewModel, hands a request to a repository together with three callbacks (success, API error,
 * failure), and those callbacks store the result in a matching LiveData and clear the flag. Views
 * observe these LiveData fields instead of receiving return values. Several methods share the same
 * error, failure and loading LiveData, so whichever request finishes first clears the spinner,
 * even while another request is still pending. uploadImage is separate: it stores a file in
 * Firebase Storage, resolves its download URL and publishes the outcome as a BuzzImageStatus.
 */
package com.drarorex.ui.superUserCommunity

import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.imageUpload.buzzImage.BuzzImageStatus
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.maintraendingDetails.TrendingDetailsResponse
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.newadminlist.CommentAddShoutsResponse
import com.drarorex.data.searchForTag.SearchTagResponse
import com.drarorex.data.superHeroCommunity.CommentsOnFeedback
import com.drarorex.data.superHeroCommunity.HeroPostCommentData
import com.drarorex.data.superHeroCommunity.SuperHeroData
import com.drarorex.data.superHeroCommunity.SuperHeroDataCommentOnComment
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import com.drarorex.ui.categoryDetails.CategoryDetailsRepository
import com.drarorex.ui.rating.RatingRepository
import com.drarorex.utils.Utils
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuperUserViewModel : MyViewModel() {

    var mInfoResponse = MutableLiveData<TrendingListDetailResponse>()
    var mTrendingDetailsResponse = MutableLiveData<TrendingDetailsResponse>()
    var mResponseShareableLink= MutableLiveData<ShareLinkResponse>()
    var mResponseAddListBookMark= MutableLiveData<Status>()
    var mResponseDeleteListBookMark= MutableLiveData<Status>()

    var responseAddBookMark= MutableLiveData<Status>()
    var responseSeenFeed= MutableLiveData<Status>()
    var responseRemoveBookMark= MutableLiveData<Status>()

    /**
     * Set by both adminLike and adminUnLike, so an observer cannot tell from this field alone
     * which of the two calls produced the response.
     */
    var mAdminListLikeUnlikeResponse= MutableLiveData<LikeDislikeResponse>()
    var mAdminListDeleteShoutsList= MutableLiveData<Status>()
    /**
     * Written by superUserCommentOnFeedback, not by a method named for deletion.
     */
    var mSuperHeroDeleteCommentOnFeedbackData=MutableLiveData<Status>()

    var mSuperCommentList= MutableLiveData<SuperHeroData>()
    var mSuperCommentListOnFeedBack= MutableLiveData<SuperHeroDataCommentOnComment>()
    /**
     * Shared error and failure channels for adminListGetShoutsList (both variants),
     * getCommentsOnFeedback and postSeenFeedback; mAdminListGetShoutsListFailure also receives
     * failures from acceptRejectApi.
     */
    var mAdminListGetShoutsListError = MutableLiveData<String>()
    var mAdminListGetShoutsListFailure = MutableLiveData<Throwable>()
    var mSuperHeroPostCommentData = MutableLiveData<HeroPostCommentData>()
    var mSuperHeroPostEditCommentData = MutableLiveData<HeroPostCommentData>()
    var mSuperHeroPostCommentOnFeedbackData = MutableLiveData<CommentsOnFeedback>()
    var mSuperHeroPostEditCommentOnFeedbackData = MutableLiveData<CommentsOnFeedback>()
    var mAdminListAddShoutsList= MutableLiveData<CommentAddShoutsResponse>()
    var mSearchResponse= MutableLiveData<SearchTagResponse>()

    /**
     * Root reference taken once in init; uploadImage builds each upload path as a child of it.
     */
    private val mStorageRef: StorageReference
    /**
     * Outcome of uploadImage: the URL is null whenever the upload or the URL lookup fails.
     */
    var mUserImageStatus: MutableLiveData<BuzzImageStatus>

    /**
     * Receives the Status returned by acceptRejectApi.
     */
    var joinNowStatus: MutableLiveData<Status>

    init {
        mStorageRef = FirebaseStorage.getInstance().reference
        mUserImageStatus = MutableLiveData()
        joinNowStatus = MutableLiveData()
    }

    /**
     * The loader argument only decides whether the spinner shows while the request runs; every
     * callback sets it back to false. API errors go to the shared apiError, but transport failures
     * go to mAdminListGetShoutsListFailure rather than onFailure.
     */
    fun acceptRejectApi(page: TrendingListDetailRequest,loader:Boolean) {
        isLoading().value = loader
        SuperUserRepository.acceptRejectInvite(
            {
                // The non-null assertion throws a NullPointerException if the repository ever
                // delivers a null body to this callback.
                joinNowStatus.value = it!!
                isLoading().value = false

            },
            {
                apiError.value = it!!
                isLoading().value = false
            },
            {
                mAdminListGetShoutsListFailure.value = it
                isLoading().value = false
            },page)
    }
    /**
     * Sends the like through CategoryDetailsRepository.likePost; the result lands in
     * mAdminListLikeUnlikeResponse, which adminUnLike also writes.
     */
    fun adminLike(request: LikeDislikeRequest, loader:Boolean) {
        isLoading().value = loader
        CategoryDetailsRepository.likePost({
            mAdminListLikeUnlikeResponse.value = it!!
            isLoading().value = false
        },{
            apiError.value = it!!
            isLoading().value = false
        },{
            onFailure.value = it!!
            isLoading().value = false
        },request)
    }

    /**
     * Same flow as adminLike but calls deletePostLike, so the next value in
     * mAdminListLikeUnlikeResponse may come from either action.
     */
    fun adminUnLike(request: LikeDislikeRequest, loader:Boolean) {
        isLoading().value = loader
        CategoryDetailsRepository.deletePostLike({
            mAdminListLikeUnlikeResponse.value = it!!
            isLoading().value = false
        },{
            apiError.value = it!!
            isLoading().value = false
        },{
            onFailure.value = it!!
            isLoading().value = false
        },request)
    }

    /**
     * Deletes a shout by id; success publishes the repository Status, errors go to the shared
     * apiError and onFailure.
     */
    fun adminListDeleteShoutsList(listShoutId: String, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.adminListDeleteShoutsList({
            mAdminListDeleteShoutsList.value =it!!
            isLoading().value = false
        },{
            apiError.value = it!!
            isLoading().value = false
        },{
            onFailure.value = it!!
            isLoading().value = false
        },listShoutId)
    }

    /**
     * Passes the id to SuperUserRepository.superUserCommentOnFeedback and publishes the returned
     * Status in mSuperHeroDeleteCommentOnFeedbackData.
     */
    fun superUserCommentOnFeedback(listShoutId: String, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.superUserCommentOnFeedback({
            mSuperHeroDeleteCommentOnFeedbackData.value =it!!
            isLoading().value = false
        },{
            apiError.value = it!!
            isLoading().value = false
        },{
            onFailure.value = it!!
            isLoading().value = false
        },listShoutId)
    }

    /**
     * Fetches one page of the comment list into mSuperCommentList; each call replaces the previous
     * value rather than appending pages.
     */
    fun adminListGetShoutsList(page: Int, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.adminListGetShoutsList(
            {
                mSuperCommentList.value = it!!
                isLoading().value = false
            },
            {
                mAdminListGetShoutsListError.value = it!!
                isLoading().value = false
            },
            {
                mAdminListGetShoutsListFailure.value = it!!
                isLoading().value = false
            },page)
    }

    /**
     * Suspend overload that also drives the pull-to-refresh indicator. Callers must run it from a
     * coroutine, for example with showPulltoRefresh true for a swipe refresh and loader false to
     * avoid a second spinner.
     */
    suspend fun adminListGetShoutsList(page: Int, loader: Boolean,showPulltoRefresh: Boolean){
        withContext(Dispatchers.IO) {
            // postValue is used here because this block runs on an IO thread, where
            // LiveData.setValue is not allowed.
            isLoading().postValue(loader)
            isPullToRefreshLoading().postValue(showPulltoRefresh)
            SuperUserRepository.adminListGetShoutsList(
                {
                    mSuperCommentList.value = it!!
                    isLoading().value = false
                    // Every outcome clears the pull-to-refresh indicator, so the refresh gesture
                    // finishes even when the request fails.
                    isPullToRefreshLoading().postValue(false)
                },
                {
                    mAdminListGetShoutsListError.value = it!!
                    isLoading().value = false
                    isPullToRefreshLoading().postValue(false)
                },
                {
                    mAdminListGetShoutsListFailure.value = it!!
                    isLoading().value = false
                    isPullToRefreshLoading().postValue(false)
                }, page
            )
        }
    }

    /**
     * Loads replies under one comment into mSuperCommentListOnFeedBack; errors share the
     * list-fetch channels, so an observer of those cannot tell which request failed.
     */
    fun getCommentsOnFeedback(commentID: String, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.getCommentsOnFeedback(
            {
                mSuperCommentListOnFeedBack.value = it!!
                isLoading().value = false
            },
            {
                mAdminListGetShoutsListError.value = it!!
                isLoading().value = false
            },
            {
                mAdminListGetShoutsListFailure.value = it!!
                isLoading().value = false
            },commentID)
    }

    /**
     * Marks the feed as seen without showing a spinner; the flag is set to false both before and
     * after the call.
     */
    fun postSeenFeedback(){
        isLoading().value=false
        SuperUserRepository.setfeedpost(
            {
                responseSeenFeed.value = it!!
                isLoading().value = false
            },
            {
                mAdminListGetShoutsListError.value = it!!
                isLoading().value = false
            },
            {
                mAdminListGetShoutsListFailure.value = it!!
                isLoading().value = false
            })
    }

    /**
     * Edit of an existing comment; the edited comment arrives in mSuperHeroPostEditCommentData,
     * separate from new comments in mSuperHeroPostCommentData.
     */
    fun adminListCommentEditShoutsList(request: AdminListComentAddShoutsRequest, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.adminListCommentEditShouts(
            {
                mSuperHeroPostEditCommentData.value = it!!
                isLoading().value = false
            },
            {
                apiError.value = it!!
                isLoading().value = false
            },
            {
                onFailure.value = it!!
                isLoading().value = false
            },request)
    }

    /**
     * Posts a reply under a comment using the same request type as top-level comments; the created
     * reply is published in mSuperHeroPostCommentOnFeedbackData.
     */
    fun postCommentOnFeedback(request: AdminListComentAddShoutsRequest, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.postCommentOnFeedback(
            {
                mSuperHeroPostCommentOnFeedbackData.value = it!!
                isLoading().value = false
            },
            {
                apiError.value = it!!
                isLoading().value = false
            },
            {
                onFailure.value = it!!
                isLoading().value = false
            },request)
    }

    /**
     * Edits a reply; the result goes to mSuperHeroPostEditCommentOnFeedbackData, so views can tell
     * reply edits apart from new replies.
     */
    fun editCommentOnFeedback(request: AdminListComentAddShoutsRequest, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.editCommentOnFeedback(
            {
                mSuperHeroPostEditCommentOnFeedbackData.value = it!!
                isLoading().value = false
            },
            {
                apiError.value = it!!
                isLoading().value = false
            },
            {
                onFailure.value = it!!
                isLoading().value = false
            },request)
    }

    /**
     * Creates a new top-level comment; the created HeroPostCommentData is published in
     * mSuperHeroPostCommentData.
     */
    fun adminListCommentAddShouts(request: AdminListComentAddShoutsRequest, loader: Boolean){
        isLoading().value=loader
        SuperUserRepository.adminListCommentAddShouts(
            {
                mSuperHeroPostCommentData.value = it!!
                isLoading().value = false
            },
            {
                apiError.value = it!!
                isLoading().value = false
            },
            {
                onFailure.value = it!!
                isLoading().value = false
            },request)
    }


    /**
     * Searches through RatingRepository with no spinner; a null text is passed on unchanged to the
     * repository.
     */
    fun getSearchList(text:String?){
        isLoading().value=false
        RatingRepository.searchListForSuperCommunity(
            {
                mSearchResponse.value = it!!
                isLoading().value = false
            },
            {
                apiError.value = it!!
                isLoading().value = false
            },
            {
                // In this callback the loading flag is cleared before onFailure is set, the
                // reverse of the other callbacks; both happen in the same callback.
                isLoading().value = false
                onFailure.value = it!!
            },text)
    }


    /**
     * Uses the pull-to-refresh indicator as upload progress, so it stays on until one of the
     * terminal branches below turns it off.
     */
    fun uploadImage(file: Uri?) {
        isPullToRefreshLoading().value = true
        // The object is stored under images/Comment/ and named by the value of
        // Utils.getStartTime() at the time of the call.
        val ref = mStorageRef.child("images/Comment/" + Utils.getStartTime())
        if (file != null) {
            // Upload first, then resolve the download URL of the stored image
            ref.putFile(file)
                .addOnSuccessListener {
                    // The download URL is requested only after putFile succeeds; a failure at
                    // either step leads to the same failure status.
                    ref.downloadUrl.addOnSuccessListener {
                        val buzzImageUrl = it.toString()
                        Log.e("buzzUrl", "" + buzzImageUrl)
                        mUserImageStatus.value = BuzzImageStatus(
                            buzzImageUrl,
                            "Successfully uploaded"
                        )
                        isPullToRefreshLoading().value = false
                    }.addOnFailureListener {
                        Log.e("error", "" + it.localizedMessage)
                        isPullToRefreshLoading().value = false
                        mUserImageStatus.value = BuzzImageStatus(
                            null,
                            "Uploaded failure please try again!"
                        )
                    }
                }
                .addOnFailureListener {
                    Log.e("error", "" + it.localizedMessage)
                    isPullToRefreshLoading().value = false
                    mUserImageStatus.value = BuzzImageStatus(
                        null,
                        "Uploaded failure please try again!"
                    )
                }

        } else {
            // A null file turns the indicator off but publishes no BuzzImageStatus, so observers
            // of mUserImageStatus get no signal for this case.
            isPullToRefreshLoading().value = false
        }
    }
}
