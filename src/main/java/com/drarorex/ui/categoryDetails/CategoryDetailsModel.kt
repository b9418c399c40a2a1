/*
 * Starts the network calls for a detail page and exposes each answer through its own LiveData
 * field, which the screen observes. Every request method follows one pattern: it writes the loader
 * flag, hands a repository three callbacks in the order success, API error, failure, and on each
 * callback stores the payload and usually clears the loader. The loader, pull-to-refresh flag,
 * API-error and failure holders come from MyViewModel and are shared by all requests, so whichever
 * request finishes last decides what they show. getDataFromMultipleSources fans a mixed batch out
 * to the single-request methods, and setLoader lets the caller drive the loader around such a
 * batch.
 */
package com.drarorex.ui.categoryDetails

import com.drarorex.ui.categoryDetails.rbdetails.PostRBCommentRequestParams
import com.drarorex.ui.categoryDetails.rbdetails.GetRBRelatedPostsRequestParams
import com.drarorex.ui.categoryDetails.rbdetails.GetRBRatingRequestParams
import com.drarorex.ui.categoryDetails.rbdetails.GetRBDetailsRequestParams
import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.allreviews.FeatureData
import com.drarorex.data.buzz.buzzTabListOnDetails.BuzzTabListResponse
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.buzz.reportBuzz.ReportBuzzResponse
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.CategoryDetailsRequest
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.NewImageResponse
import com.drarorex.data.categorydetails.RBInfoImagesResponse
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveBranchLinkRequest
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveBranchLinkResponse
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveResponse
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.data.cuisines.CuisinesResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.data.recommendation.RecommendationResponse
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.data.streamingService.StreamingServiceRequest
import com.drarorex.data.streamingService.StreamingServiceResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.buzz.BuzzRepository
import com.drarorex.ui.feed.inspiration.InspirationRepository
import com.drarorex.ui.library.ProfileRepository
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository
import com.drarorex.ui.reviews.ReviewsRepository
import com.drarorex.utils.Utils
import unnamed.Preferences

class CategoryDetailsModel : MyViewModel() {
    /**
     * Written only by getBooksGenre's success callback; its API-error and failure paths leave this
     * field unchanged.
     */
    var mShowCuisinesTag = MutableLiveData<CuisinesResponse>()
    /**
     * Shared by getDetails and getRBDetails, so an observer receives whichever answer arrived last
     * and cannot tell from this field which method produced it.
     */
    var response = MutableLiveData<CategoryDetailsResponse>()
    var responseFeature = MutableLiveData<FeatureData>()
    var buzzListResponse = MutableLiveData<BuzzTabListResponse>()
    var reviewsListResponse = MutableLiveData<ReviewTabListResponse>()
    /**
     * Declared nullable. Only getRBNewImage's success callback writes it; that method's error and
     * failure paths never touch it.
     */
    var responseNewImage = MutableLiveData<NewImageResponse?>()
    var responseShareableLink = MutableLiveData<ShareLinkResponse>()
    var responseAddBookMark = MutableLiveData<Status>()
    var responseRemoveBookMark = MutableLiveData<Status>()
    var responseStreamingService = MutableLiveData<StreamingServiceResponse>()
    var responseReportComment = MutableLiveData<Status>()
    var responseRecommendationData = MutableLiveData<RecommendationResponse>()
    /**
     * Takes the API-error payload of getRecommendations in place of the shared getApiError holder,
     * so a generic API-error observer never sees recommendation errors.
     */
    var recommendationApiError = MutableLiveData<String>()
    var responseReportBuzz = MutableLiveData<ReportBuzzResponse>()
    var responseRBInfoImages = MutableLiveData<RBInfoImagesResponse>()
    var responseLiked = MutableLiveData<LikeDislikeResponse>()
    var responseUnliked = MutableLiveData<LikeDislikeResponse>()
    var userProfileBlocked = MutableLiveData<ProfileResponse>()
    /**
     * Written by getProfile on both success and API error.
     */
    var userprofileResponse = MutableLiveData<ProfileResponse>()
    var responseActorDeepDiveDetails = MutableLiveData<ActorDeepDiveResponse>()
    var responseActorDeepDiveBranchLink = MutableLiveData<ActorDeepDiveBranchLinkResponse>()
    var responseGetGenreFilters = MutableLiveData<GenreFilterResponse>()
    var responseStreamingFilter = MutableLiveData<GetStreamingFilterResponse?>()


    /**
     * Sets both loader flags from the arguments, then clears both on every outcome. The API-error
     * callback only clears the flags and reports nothing, while a failure goes to getOnFailure.
     */
    fun getBooksGenre(catId: Int?, posID: String, showLoader: Boolean, pullToRefresh: Boolean) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = pullToRefresh
        CategoryDetailsRepository.getBookGenre(
            {
                mShowCuisinesTag.value = it
                isLoading().value = false
                isPullToRefreshLoading().value = false
            },
            {
                isLoading().value = false
                isPullToRefreshLoading().value = false
            },
            {
                getOnFailure().value = it
                isLoading().value = false
                isPullToRefreshLoading().value = false
            }, catId, posID
        )
    }

    /**
     * Shows the loader only when loading is true, but every outcome writes false, so a call that
     * ends early can hide a loader that another pending call turned on.
     */
    fun getDetails(request: CategoryDetailsRequest, loading: Boolean) {
        isLoading().value = loading
        CategoryDetailsRepository.getMovieDetails(
            {
                response.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, request
        )
    }

    /**
     * Each answer replaces responseFeature, so the field holds only the most recent page for
     * postId.
     */
    fun getFeaturesList(pageNo: Int, postId: String, loading: Boolean) {
        isLoading().value = loading
        CategoryDetailsRepository.getFeaturesList(
            {
                responseFeature.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, pageNo, postId
        )
    }

    /**
     * pageNo and postId may be null and are handed to the repository unchanged. The latest answer
     * replaces reviewsListResponse.
     */
    fun getMoreReviews(pageNo: Int?, postId: String?, loading: Boolean) {
        isLoading().value = loading
        CategoryDetailsRepository.getMoreReviews(
            {
                reviewsListResponse.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            },
            {
                getOnFailure().value = it
                isLoading().value = false
            }, pageNo, postId
        )
    }

    /**
     * Same flow as getMoreReviews, but through the shouts endpoint; the latest answer replaces
     * buzzListResponse.
     */
    fun getMoreShouts(pageNo: Int?, postId: String?, loading: Boolean) {
        isLoading().value = loading
        CategoryDetailsRepository.getMoreShouts(
            {
                buzzListResponse.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            },
            {
                getOnFailure().value = it
                isLoading().value = false
            }, pageNo, postId
        )
    }

    /**
     * Same callbacks and target field as getDetails, but through the repository's RB details call.
     */
    fun getRBDetails(request: CategoryDetailsRequest, showLoader: Boolean) {
        isLoading().value = showLoader
        CategoryDetailsRepository.getRBDetails(
            {
                response.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, request
        )
    }

    /**
     * Errors and failures only clear the loader and are reported nowhere. A null imgNo is sent as
     * 3, so getRBNewImage(true, id, null) asks for image 3, while imgNo 5 asks for 5.
     */
    fun getRBNewImage(showLoader: Boolean, postId: String?, imgNo: Int?) {
        isLoading().value = showLoader
        CategoryDetailsRepository.getRBNewImage(
            {
                responseNewImage.value = it
                isLoading().value = false
            },
            {
                isLoading().value = false
            }, {
                isLoading().value = false
            }, postId, imgNo ?: 3
        )
    }

    /**
     * Always shows the loader, whatever the caller wants; the link arrives in
     * responseShareableLink.
     */
    fun getShareableLink(postId: String, category: Int) {
        isLoading().value = true
        CategoryDetailsRepository.getShareLink(
            {
                responseShareableLink.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, postId, category
        )
    }

    /**
     * Adding and removing a bookmark report to separate fields, so the screen can tell which of
     * the two finished.
     */
    fun addBookMark(request: BookmarkRequest) {
        isLoading().value = true
        CategoryDetailsRepository.addBookMark(
            {
                responseAddBookMark.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, request
        )
    }

    /**
     * Always shows the loader. Unlike most methods here, an API error goes to
     * recommendationApiError.
     */
    fun getRecommendations(request: RecommendationDataRequest) {
        isLoading().value = true
        CategoryDetailsRepository.getRecommendations(
            {
                responseRecommendationData.value = it
                isLoading().value = false
            },
            {
                recommendationApiError.value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, request
        )
    }

    fun removeBookMark(request: BookmarkRequest) {
        isLoading().value = true
        CategoryDetailsRepository.removeBookMark(
            {
                responseRemoveBookMark.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, request
        )

    }

    /**
     * Goes through ReviewsRepository rather than CategoryDetailsRepository, but keeps the same
     * callback order and loader handling.
     */
    fun reportComment(request: ReportCommentRequest) {
        isLoading().value = true
        ReviewsRepository.reportComment({
            responseReportComment.value = it
            isLoading().value = false
        },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            },
            request
        )
    }

    /**
     * Never writes the loader on any path, so this request runs without showing or hiding it.
     */
    fun streamingService(request: StreamingServiceRequest) {
        CategoryDetailsRepository.getStreamingService(
            {
                responseStreamingService.value = it
            },
            {
                getApiError().value = it
            },
            {
                getOnFailure().value = it
            },
            request
        )
    }

    /**
     * Goes through BuzzRepository; the outcome lands in responseReportBuzz, with the usual shared
     * error and failure holders.
     */
    fun reportBuzz(request: ReportBuzzRequest) {
        isLoading().value = true
        BuzzRepository.reportBuzz(
            {
                responseReportBuzz.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            },
            {
                getOnFailure().value = it
                isLoading().value = false
            },
            request
        )
    }

    /**
     * Writes false before the call, so liking never shows the loader. Success goes to
     * responseLiked, which is kept apart from responseUnliked used by deletePostLike.
     */
    fun likePost(request: LikeDislikeRequest) {
        isLoading().value = false
        CategoryDetailsRepository.likePost(
            {
                responseLiked.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, request
        )
    }

    /**
     * Mirror of likePost for removing a like; its answer lands in responseUnliked.
     */
    fun deletePostLike(request: LikeDislikeRequest) {
        isLoading().value = false
        CategoryDetailsRepository.deletePostLike(
            {
                responseUnliked.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, request
        )
    }

    /**
     * Both the success and API-error callbacks write to userprofileResponse, so an observer has to
     * inspect the ProfileResponse itself to tell them apart. Only a failure goes to getOnFailure.
     */
    fun getProfile(userID: String) {
        isLoading().value = false
        isPullToRefreshLoading().value = false
        ProfileRepository.getProfile(
            {
                userprofileResponse.value = it
                isLoading().value = false
                isPullToRefreshLoading().value = false
            },
            {
                userprofileResponse.value = it
                isLoading().value = false
                isPullToRefreshLoading().value = false
            },
            {
                getOnFailure().value = it
                isLoading().value = false
                isPullToRefreshLoading().value = false
            }, userID
        )


    }

    /**
     * referenceID, pageNo and skipRecord are all nullable and are passed through unchanged.
     */
    fun getRBInfoImages(showLoader: Boolean, referenceID: String?, pageNo: Int?, skipRecord: Int?) {
        isLoading().value = showLoader
        CategoryDetailsRepository.getRBInfoImages(
            {
                responseRBInfoImages.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            }, referenceID, pageNo, skipRecord
        )
    }

    /**
     * The first write uses value, which the LiveData library allows only on the main thread, so
     * the call must start there. The callbacks use postValue, which any thread may call; it
     * delivers the value to observers later on the main thread, and if several posts happen before
     * that delivery, only the last one is seen.
     */
    fun getActorDeepDiveDetails(request: CollectionRequest, loader: Boolean) {
        isLoading().value = loader
        CategoryDetailsRepository.getActorDeepDiveDetails(
            {
                responseActorDeepDiveDetails.postValue(it)
                isLoading().postValue(false)
            },
            {
                getApiError().postValue(it)
                isLoading().postValue(false)
            }, {
                getOnFailure().postValue(it)
                isLoading().postValue(false)
            }, request
        )
    }

    /**
     * Uses the same postValue pattern as getActorDeepDiveDetails; the link lands in
     * responseActorDeepDiveBranchLink.
     */
    fun getActorDeepDiveBranchLink(request: ActorDeepDiveBranchLinkRequest, loader: Boolean) {
        isLoading().value = loader
        CategoryDetailsRepository.getActorDeepDiveBranchLink(
            {
                responseActorDeepDiveBranchLink.postValue(it)
                isLoading().postValue(false)
            },
            {
                getApiError().postValue(it)
                isLoading().postValue(false)
            }, {
                getOnFailure().postValue(it)
                isLoading().postValue(false)
            }, request
        )
    }

    /**
     * Posts false to the loader instead of showing it. The success path posts only the filters and
     * does not write the loader again.
     */
    fun getGenreFilters(type: Int) {
        isLoading().postValue(false)
        MSBExploreRepository.getGenreFilters(
            {
                responseGetGenreFilters.postValue(it)
            },
            {
                getApiError().postValue(it)
                isLoading().postValue(false)
            }, {
                getOnFailure().postValue(it)
                isLoading().postValue(false)
            }, type
        )
    }

    /**
     * Fetched through InspirationRepository; the nullable field takes whatever the success
     * callback passes.
     */
    fun getStreamingFilters(request: StreamingFilterRequest) {
        isLoading().postValue(false)
        InspirationRepository.getStreamingFilters(
            {
                responseStreamingFilter.postValue(it)
                isLoading().postValue(false)
            },
            {
                getApiError().postValue(it)
                isLoading().postValue(false)
            },
            {
                getOnFailure().postValue(it)
                isLoading().postValue(false)
            },
            request
        )
    }

    /**
     * Sends every request of the batch to its endpoint; each answer lands in that endpoint's LiveData
     * as if requested alone. The loader is left to setLoader.
     */
    fun getDataFromMultipleSources(requests: List<Any>) {
        // Requests start in list order, but each one is asynchronous, so answers can arrive in any
        // order. Two entries of the same type write the same field, and the answer that arrives
        // later wins. Passing false as the loader flag means each call writes false to isLoading
        // when it starts.
        requests.forEach {
            // With no else branch, an element of any other type is skipped silently. For a details
            // entry, a stored lat of 12.5 and long of 77.25 give lat_lng "[12.5,77.25]". Missing
            // keys give 0.0, and when prefs is null the safe calls yield "[null,null]". Ratings
            // and related posts always request page 1, and a null referenceId for related posts is
            // sent as "".
            when (it) {
                // The details go with the stored location, as the screen's own details request sends it: else no distance.
                is GetRBDetailsRequestParams -> getRBDetails(CategoryDetailsRequest(postId = it.referenceId,
                    lat_lng = "[${Preferences.prefs?.getFloat("lat", 0f)},${Preferences.prefs?.getFloat("long", 0f)}]",
                    distance_calculator = if (Utils.mIsLocationEnable) 1 else 0), false)
                is PostRBCommentRequestParams -> getMoreShouts(it.pageNo, it.referenceId, false)
                is GetRBRatingRequestParams -> getMoreReviews(1, it.referenceId, false)
                is GetRBRelatedPostsRequestParams -> getFeaturesList(1, it.referenceId ?: "", false)
            }
        }
    }

    /**
     * Assigns value, so it must run on the main thread. Calls made by getDataFromMultipleSources
     * write false on start and on each answer, so a true set here before a batch is replaced as
     * soon as the batch begins.
     */
    fun setLoader(show: Boolean) {
        isLoading().value = show
    }

    /** Asks for the items like the given one; the answer goes to responseRecommendationData. */
    fun executeRecommendationApi(postId: String, category: Int, accessPoint: String?) {
        // Builds the request from category and postId and goes through getRecommendations. The
        // loader is therefore shown, and API errors land in recommendationApiError.
        getRecommendations(RecommendationDataRequest(category = category, post_id = postId))
    }
}
