/*
 * A view model for a list detail screen that forwards each user action to a repository object and
 * publishes the outcome through LiveData for the screen to observe. Most methods follow one
 * pattern. They set the shared loading and pull-to-refresh flags from MyViewModel, then call a
 * repository function with three lambdas in a fixed order: success, API error and failure. Each
 * lambda writes its result to a LiveData and clears the flags. All writes use setValue, which
 * LiveData only allows on the main thread, so the repository callbacks must be delivered there.
 * The shouts-list calls differ: their errors go to their own LiveData rather than the shared ones.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.maintraendingDetails.TrendingDetailsRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsResponse
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.newadminlist.AdminListLikesRequest
import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.CommentAddShoutsResponse
import com.drarorex.data.newadminlist.getshoutslist.GetShoutsListResponse
import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.drarorex.data.searchForTag.SearchTagResponse
import com.drarorex.data.trendingListDetail.TrendingListDetailMap
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import com.drarorex.ui.categoryDetails.CategoryDetailsRepository
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenRepository
import com.drarorex.ui.rating.RatingRepository
import com.drarorex.utils.ConfigConstants
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.Utils

/**
 * Inherits from MyViewModel the isLoading, isPullToRefreshLoading, getApiError and getOnFailure
 * LiveData that every repository callback below writes to. Observers of those see results from all
 * requests mixed together.
 */
class TrendingListDetailModel : MyViewModel() {


    /**
     * Written only by trendingListDetail's success callback.
     */
    var mInfoResponse: MutableLiveData<TrendingListDetailResponse> = MutableLiveData()
    /**
     * Written only by trendingListMap, so a screen can load the map form without triggering
     * mInfoResponse observers.
     */
    var mInfoResponseFood: MutableLiveData<TrendingListDetailMap> = MutableLiveData()
    /**
     * Written only by trendingDetail.
     */
    var mTrendingDetailsResponse: MutableLiveData<TrendingDetailsResponse> = MutableLiveData()
    /**
     * Written by getShareableLink with the link for one post and category.
     */
    var mResponseShareableLink: MutableLiveData<ShareLinkResponse> = MutableLiveData()
    /**
     * This field and the next are fed by SaveScreenRepository through addListBookMark and
     * deleteListBookMark. They are separate from responseAddBookMark and responseRemoveBookMark,
     * which CategoryDetailsRepository fills.
     */
    var mResponseAddListBookMark: MutableLiveData<Status?> = MutableLiveData()
    var mResponseDeleteListBookMark: MutableLiveData<Status?> = MutableLiveData()
    /**
     * Set from leaveCommunity's success result.
     */
    var mLeaveCommunity: MutableLiveData<Status?> = MutableLiveData()
    /**
     * Set from notifyAll's success result.
     */
    var notifyRecord: MutableLiveData<Status?> = MutableLiveData()
    /**
     * Filled by addBookMark and removeBookMark respectively via CategoryDetailsRepository.
     */
    var responseAddBookMark: MutableLiveData<Status?> = MutableLiveData()
    var responseRemoveBookMark: MutableLiveData<Status?> = MutableLiveData()

    //----------------------------
    var mAdminListLikeUnlikeResponse: MutableLiveData<LikeDislikeResponse?> = MutableLiveData()
    // ..... delet shout list
    var mAdminListDeleteShoutsList: MutableLiveData<Status?> = MutableLiveData()
    //............get shouts list
    var mAdminListGetShoutsList: MutableLiveData<GetShoutsListResponse?> = MutableLiveData()
    /**
     * Shouts-list API errors land here instead of the shared getApiError. A screen that only
     * observes getApiError will miss errors from adminListGetShoutsList.
     */
    var mAdminListGetShoutsListError: MutableLiveData<String?> = MutableLiveData()
    /**
     * Shouts-list failures likewise bypass getOnFailure and arrive only here.
     */
    var mAdminListGetShoutsListFailure: MutableLiveData<Throwable?> = MutableLiveData()
    //........... edit shouts list
    var mAdminListEditShoutsList: MutableLiveData<CommentAddShoutsResponse?> = MutableLiveData()
    //..........add shouts list
    var mAdminListAddShoutsList: MutableLiveData<CommentAddShoutsResponse?> = MutableLiveData()


    /**
     * Holds the latest result of getSearchList.
     */
    var mSearchResponse: MutableLiveData<SearchTagResponse?> = MutableLiveData()

    /**
     * Trending
     */

    fun trendingListDetail(loginRequest: TrendingListDetailRequest, showLoader: Boolean, showPullToRefresh: Boolean) {

        // The caller picks which indicator shows. For example, a pull-to-refresh passes showLoader
        // false and showPullToRefresh true, so only the refresh spinner appears until a callback
        // resets both.
        isLoading().setValue(showLoader)
        isPullToRefreshLoading().setValue(showPullToRefresh)

        // The request goes last, after the three callbacks. Exactly one of success, apiError or
        // onFailure is expected to run for each call.
        TrendingListRepository.getTrendingListDetail({ success ->

            mInfoResponse.setValue(success)
            // Every branch resets both flags. A new branch that skipped this would leave a spinner
            // showing.
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { apiError ->

            getApiError().setValue(apiError)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { onFailure ->

            getOnFailure().setValue(onFailure)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, loginRequest)

    }

    /**
     * Takes the same request type as trendingListDetail but calls getTrendingListDetailMap and
     * publishes to mInfoResponseFood, so observers of mInfoResponse are not notified.
     */
    fun trendingListMap(loginRequest: TrendingListDetailRequest, showLoader: Boolean, showPullToRefresh: Boolean) {

        // Same flag handling as trendingListDetail. Only the repository function and the target
        // LiveData differ.
        isLoading().setValue(showLoader)
        isPullToRefreshLoading().setValue(showPullToRefresh)

        // The result type is TrendingListDetailMap rather than TrendingListDetailResponse, even
        // though the request type is the same.
        TrendingListRepository.getTrendingListDetailMap({ success ->

            mInfoResponseFood.setValue(success)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { apiError ->

            getApiError().setValue(apiError)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { onFailure ->

            getOnFailure().setValue(onFailure)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, loginRequest)

    }

    /**
     * Loads one trending item using TrendingDetailsRequest and publishes it to
     * mTrendingDetailsResponse. Loading, error and failure handling match trendingListDetail.
     */
    fun trendingDetail(loginRequest: TrendingDetailsRequest, showLoader: Boolean, showPullToRefresh: Boolean) {

        isLoading().setValue(showLoader)
        isPullToRefreshLoading().setValue(showPullToRefresh)

        TrendingListRepository.getTrendingDetail({ success ->

            mTrendingDetailsResponse.setValue(success)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { apiError ->

            getApiError().setValue(apiError)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { onFailure ->

            getOnFailure().setValue(onFailure)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, loginRequest)

    }

    /**
     * Sends no payload. The repository call gets only the three callbacks, so it must know by
     * itself which community to leave.
     */
    fun leaveCommunity(showLoader: Boolean, showPullToRefresh: Boolean) {

        isLoading().setValue(showLoader)
        isPullToRefreshLoading().setValue(showPullToRefresh)

        // The success value is a nullable Status, posted as it arrives to mLeaveCommunity.
        TrendingListRepository.leaveCommunity({ success ->

            mLeaveCommunity.setValue(success)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { apiError ->

            getApiError().setValue(apiError)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        }, { onFailure ->

            getOnFailure().setValue(onFailure)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)

        })

    }

    /**
     * Unlike the other methods, the request comes last in both this signature and the repository
     * call. The payload is a ResetPasswordRequest.
     */
    fun notifyAll(showLoader: Boolean, showPullToRefresh: Boolean,resetPassword: ResetPasswordRequest) {

        isLoading().setValue(showLoader)
        isPullToRefreshLoading().setValue(showPullToRefresh)

        TrendingListRepository.notifyAll({ success ->

            notifyRecord.setValue(success)
            isLoading().setValue(false)
            isPullToRefreshLoading().setValue(false)
        },
            { apiError ->

                getApiError().setValue(apiError)
                isLoading().setValue(false)
                isPullToRefreshLoading().setValue(false)
            }, { onFailure ->

                getOnFailure().setValue(onFailure)
                isLoading().setValue(false)
                isPullToRefreshLoading().setValue(false)

            }, resetPassword)
    }
    /**
     * Always shows the main loader and never touches the pull-to-refresh flag. The postId and
     * category are passed as they are, after the callbacks.
     */
    fun getShareableLink(postId: String, category: Int) {

        // Only isLoading is cleared in the callbacks below, which is consistent because only
        // isLoading was set here.
        isLoading().setValue(true)
        TrendingListRepository.getShareLink({ success ->

            mResponseShareableLink.value = success
            isLoading().value = false

        }, { apiError ->

            getApiError().value = apiError
            isLoading().value = false

        }, { onFailure ->

            getOnFailure().value = onFailure
            isLoading().value = false

        },
            postId,
            category
        )

    }

    /**
     * Posts the full request to SaveScreenRepository, and the nullable Status result goes to
     * mResponseAddListBookMark.
     */
    fun addListBookMark(request: BookmarkRequest) {

        isLoading().setValue(true)

        SaveScreenRepository.addListBookmark(
            { success ->

                mResponseAddListBookMark.setValue(success)
                isLoading().setValue(false)

            },
            { apiError ->

                getApiError().setValue(apiError)
                isLoading().setValue(false)
            },
            { onFailure ->

                getOnFailure().setValue(onFailure)
                isLoading().setValue(false)

            },
            request
        )

    }

    /**
     * Convenience overload. For example, addListBookMark("42", 1) sends
     * BookmarkRequest(referenceid = "42", type = 1) through the method above.
     */
    fun addListBookMark(listId: String, type: Int) = addListBookMark(BookmarkRequest(referenceid = listId, type = type))

    /**
     * The type defaults to null, so deleteListBookMark("42") sends a request with referenceid "42"
     * and no type.
     */
    fun deleteListBookMark(listId: String, type: Int? = null) = deleteListBookMark(BookmarkRequest(referenceid = listId, type = type))

    /**
     * Mirrors addListBookMark but calls deleteListBookMark on the repository and publishes to
     * mResponseDeleteListBookMark.
     */
    fun deleteListBookMark(request: BookmarkRequest) {

        isLoading().setValue(true)

        SaveScreenRepository.deleteListBookmark(
            { success ->

                mResponseDeleteListBookMark.setValue(success)
                isLoading().setValue(false)

            },
            { apiError ->

                getApiError().setValue(apiError)
                isLoading().setValue(false)
            },
            { onFailure ->

                getOnFailure().setValue(onFailure)
                isLoading().setValue(false)

            },
            request
        )

    }

    /**
     * Uses CategoryDetailsRepository rather than SaveScreenRepository. Its result goes to
     * responseAddBookMark, not mResponseAddListBookMark.
     */
    fun addBookMark(request: BookmarkRequest) {

        isLoading().setValue(true)

        CategoryDetailsRepository.addBookMark(
            { success ->

                responseAddBookMark.setValue(success)
                isLoading().setValue(false)

            },
            { apiError ->

                getApiError().setValue(apiError)
                isLoading().setValue(false)
            },
            { onFailure ->

                getOnFailure().setValue(onFailure)
                isLoading().setValue(false)

            },
            request
        )

    }

    /**
     * Counterpart of addBookMark, publishing to responseRemoveBookMark.
     */
    fun removeBookMark(request: BookmarkRequest) {

        isLoading().setValue(true)

        CategoryDetailsRepository.removeBookMark(
            { success ->

                responseRemoveBookMark.setValue(success)
                isLoading().setValue(false)

            },
            { apiError ->

                getApiError().setValue(apiError)
                isLoading().setValue(false)
            },
            { onFailure ->

                getOnFailure().setValue(onFailure)
                isLoading().setValue(false)

            },
            request
        )

    }

    //---------------------------------------------------
    fun adminLike(request: LikeDislikeRequest,loader : Boolean) {

        // The loader argument decides whether a spinner shows. adminListPostLikeUnlike passes
        // false, so likes on comments update silently.
        isLoading().setValue(loader)
        // Like and unlike both publish to mAdminListLikeUnlikeResponse. An observer can only tell
        // them apart from the response contents or from what it requested.
        CategoryDetailsRepository.likePost({ success ->

            mAdminListLikeUnlikeResponse.value = success
            isLoading().value = false

        }, { apiError ->

            getApiError().value = apiError
            isLoading().value = false

        }, { onFailure ->

            getOnFailure().value = onFailure
            isLoading().value = false

        },
            request =request
        )

    }

    /**
     * Same shape as adminLike, but calls deletePostLike.
     */
    fun adminUnLike(request: LikeDislikeRequest,loader : Boolean) {

        isLoading().setValue(loader)

        CategoryDetailsRepository.deletePostLike({ success ->

            mAdminListLikeUnlikeResponse.value = success
            isLoading().value = false

        }, { apiError ->

            getApiError().value = apiError
            isLoading().value = false

        }, { onFailure ->

            getOnFailure().value = onFailure
            isLoading().value = false

        },
            request =request
        )

    }

    /**
     * Likes or unlikes a list comment by its list_shout_id; UNLIKE_ACTION unlikes, any other action likes.
     */
    fun adminListPostLikeUnlike(request: AdminListLikesRequest) {
        // Turns the list-specific request into a generic like request. The activity type is
        // ListComment and the activity id is the shout id.
        val likeRequest = LikeDislikeRequest()
        likeRequest.activity_type = LikeOnActivityType.ListComment.type
        likeRequest.activity_id = request.listShoutId
        // The only branch point. For example, an action equal to ConfigConstants.UNLIKE_ACTION
        // calls adminUnLike, while any other value calls adminLike. Both pass loader false.
        if (request.action == ConfigConstants.UNLIKE_ACTION) adminUnLike(likeRequest, false) else adminLike(likeRequest, false)
    }

    //---------------------------------------------------

    fun adminListDeleteShoutsList(listShoutId: String,loader: Boolean) {

        // Deletes one shout by its id. Success posts the nullable Status to
        // mAdminListDeleteShoutsList, while errors use the shared LiveData.
        isLoading().setValue(loader)

        TrendingListRepository.adminListDeleteShoutsList(
            { success ->

                mAdminListDeleteShoutsList.value = success
                isLoading().value = false

            },
            { apiError ->

                getApiError().setValue(apiError)
                isLoading().setValue(false)

            },
            { onFailure ->

                getOnFailure().setValue(onFailure)
                isLoading().setValue(false)

            },
            listShoutId = listShoutId
        )

    }

    //---------------------------------------------------

    fun adminListGetShoutsList(listId: String, page: Int, loader: Boolean) {

        // Fetches one page of shouts for a list. The page number is passed through unchanged, so
        // paging is tracked by the caller.
        isLoading().setValue(loader)
        TrendingListRepository.adminListGetShoutsList(
            { success ->

                mAdminListGetShoutsList.value = success
                isLoading().value = false

            },
            { apiError ->

                mAdminListGetShoutsListError.setValue(apiError)
                // Posted to the dedicated error LiveData, not getApiError. See the field comment
                // above.
                isLoading().setValue(false)

            },
            { onFailure ->

                mAdminListGetShoutsListFailure.setValue(onFailure)
                isLoading().setValue(false)

            },
            listId,
            page
        )

    }

    //---------------------------------------------------

    fun adminListCommentEditShoutsList(request: AdminListComentAddShoutsRequest, loader: Boolean) {

        // Sends the edit request and publishes the CommentAddShoutsResponse to
        // mAdminListEditShoutsList.
        isLoading().setValue(loader)

        TrendingListRepository.adminListCommentEditShouts({ success ->

            mAdminListEditShoutsList.value = success
            isLoading().value = false

        }, { apiError ->

            getApiError().setValue(apiError)
            isLoading().setValue(false)

        }, { onFailure ->

            getOnFailure().setValue(onFailure)
            isLoading().setValue(false)

        },
            request
        )
    }

    //---------------------------------------------------

    fun adminListCommentAddShouts(request: AdminListComentAddShoutsRequest, loader: Boolean) {

        // Publishes the new comment's response to mAdminListAddShoutsList. Errors use the shared
        // getApiError and getOnFailure.
        isLoading().setValue(loader)

        // The callbacks come first and the request last, matching the edit call.
        TrendingListRepository.adminListCommentAddShouts({ success ->

            mAdminListAddShoutsList.value = success
            isLoading().value = false

        }, { apiError ->

            getApiError().setValue(apiError)
            isLoading().setValue(false)

        }, { onFailure ->

            getOnFailure().setValue(onFailure)
            isLoading().setValue(false)

        },
            request
        )

    }

    /**
     * A comment is sent only once per tap and only with a network.
     */
    fun isRequestValid(view: View?): Boolean = Utils.isNetworkAvailable(view) && MultipleClickHandler.singleClick()

    /**
     * Builds an add request from the text, list id and tags. The type is always 5, and listShoutId
     * is left at its default because the shout does not exist yet.
     */
    fun addComment(shout: String, listId: String, taggedIds: List<TaggedIdsItem>, loader: Boolean) =
        adminListCommentAddShouts(AdminListComentAddShoutsRequest(taggedIds = taggedIds, listId = listId, shout = shout, type = 5), loader)

    /**
     * Builds an edit request keyed by listShoutId. listId and type are not set here, so they take
     * whatever defaults the request class defines.
     */
    fun editComment(shout: String, listShoutId: String, taggedIds: List<TaggedIdsItem>, loader: Boolean) =
        adminListCommentEditShoutsList(AdminListComentAddShoutsRequest(taggedIds = taggedIds, shout = shout, listShoutId = listShoutId), loader)

    fun getSearchList(text: String?) {

        // Sets the loader to false rather than true, so searching never shows a spinner. The text
        // may be null and is passed to the repository as it is.
        isLoading().setValue(false)
        RatingRepository.searchList({ success ->

            mSearchResponse.setValue(success)
            isLoading().setValue(false)

        }, { apiError ->

            getApiError().setValue(apiError)
            isLoading().setValue(false)
        }, { onFailure ->

            isLoading().setValue(false)
            // Here the loader is cleared before the failure is posted, which is the reverse of the
            // other methods. Observers of isLoading therefore see it change first.
            getOnFailure().setValue(onFailure)

        }, text)

    }
}
