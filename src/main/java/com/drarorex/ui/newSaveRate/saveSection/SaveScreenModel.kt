/*
 * Holds the LiveData state for a save/bookmark screen and fills it by calling static repository
 * methods. Each method passes three callbacks: one stores the response, one stores an API error
 * and one stores a failure. Observers watch the response fields along with the loading,
 * pull-to-refresh, API-error and failure streams inherited from MyViewModel. Most calls set the
 * loading flag before the request and clear it in every callback, so the flag stays on until some
 * result arrives. Some methods write with postValue and others assign value directly, and that
 * choice decides which thread each may be called from.
 */
package com.drarorex.ui.newSaveRate.saveSection

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseGenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.data.listSave.SavedListCategoryResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.collection.CollectionRepository
import com.drarorex.ui.feed.inspiration.InspirationRepository
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveScreenModel : MyViewModel() {


    /**
     * Each field is written by one fetch method below, except responseGenreCuisine, which
     * getCusine and getGenre share, so observers see whichever of the two answered last.
     */
    var responseBookmarks = MutableLiveData<LatestRecommendationsResponse>()
    var responseSavedList = MutableLiveData<ResponseReview>()
    var responseGenreCuisine = MutableLiveData<ResponseGenreCuisine>()
    var responseCategoryListBookmarks = MutableLiveData<SavedListCategoryResponse>()
    var responseAllListBookmarks = MutableLiveData<SavedListCategoryResponse>()
    var responceLocationIpBasis = MutableLiveData<String>()
    var responseGetGenreFilters = MutableLiveData<GenreFilterResponse>()
    var responseStreamingFilter = MutableLiveData<GetStreamingFilterResponse>()




    /**
     * The response goes through toString before it is stored, so observers get text rather than
     * the repository's response type; request is forwarded unchanged.
     */
    fun getLocationOnIpBasis(request: String, showLoader: Boolean = true) {
        isLoading().postValue(showLoader)
        MSBExploreRepository.getLocationOnIpBasis({
            responceLocationIpBasis.postValue(it.toString())
            isLoading().postValue(false)
        }, {
            getApiError().postValue(it)
            isLoading().postValue(false)
        }, {
            getOnFailure().postValue(it)
            isLoading().postValue(false)
        }, request)
    }



    /**
     * Assigns LiveData.value directly, which LiveData only allows on the main thread, so this
     * method must be called from there; the remaining arguments go to the repository in the order
     * shown.
     */
    fun getLatestBookmarks(userID: String, page: Int, latlng: String,showLoader:Boolean,distanceCalculator:Int,searchText: String) {
        isLoading().value = showLoader
        SaveScreenRepository.getLatestBookmarks(
            {
                responseBookmarks.value = it
                isLoading().value = false
            },
            {
                getApiError().value = it
                isLoading().value = false
            },
            {
                getOnFailure().value = it
                isLoading().value = false
            }, userID, page, latlng , distanceCalculator,searchText)
    }

    /**
     * The whole request, including the first loader update, runs inside Dispatchers.IO, which is
     * why every write here uses postValue rather than assigning value.
     */
    suspend fun getBookmarks(request: CollectionRequest, showLoader: Boolean) {
        withContext(Dispatchers.IO) {
        isLoading().postValue(showLoader)
        SaveScreenRepository.getBookmarks(
            {
                responseSavedList.postValue(it)
                isLoading().postValue(false)
                // Clearing the pull-to-refresh flag in each callback ends a swipe-refresh
                // indicator whether the request succeeded, returned an API error or failed.
                isPullToRefreshLoading().postValue(false)
            },
            {
                getApiError().postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            },
            {
                getOnFailure().postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, request)
    }
}

    /**
     * Always turns the loader on, unlike the methods that take a showLoader argument.
     */
    fun getCategoryListBookmarks(request: SavedListCategoryRequest) {
        isLoading().value = true
        SaveScreenRepository.getCategoryListBookmarks(
            {
                responseCategoryListBookmarks.value = it
                isLoading().value = false
                isPullToRefreshLoading().setValue(false)
            },
            {
                getApiError().value = it
                isLoading().value = false
                isPullToRefreshLoading().setValue(false)
            },
            {
                getOnFailure().value = it
                isLoading().value = false
                isPullToRefreshLoading().setValue(false)
            }, request)
    }


    /**
     * profileID, page and searchText are forwarded unchanged, so paging and filtering are decided
     * by the repository.
     */
    fun getAllListsBookmarks(profileID: String,page:Int,searchText: String) {
        isLoading().value = true
        SaveScreenRepository.getAllListsBookmarks(
            {
                responseAllListBookmarks.value = it
                isLoading().value = false
                isPullToRefreshLoading().setValue(false)
            },
            {
                getApiError().value = it
                isLoading().value = false
                isPullToRefreshLoading().setValue(false)
            },
            {
                getOnFailure().value = it
                isLoading().value = false
                isPullToRefreshLoading().setValue(false)
            }, profileID,page,searchText)
    }

    /**
     * Touches neither loading flag, so the loader keeps whatever state another call left it in.
     */
    fun getCusine(type: Int) {
        CollectionRepository.getCuisine(
            {
                responseGenreCuisine.value = it
            },
            {
                getApiError().value = it
            },
            {
                getOnFailure().value = it
            }, type
        )
    }

    /**
     * Only the two error callbacks reset the loader; the success path writes the result alone.
     */
    fun getGenre(type: Int) {
        CollectionRepository.getGenre(
            {
                responseGenreCuisine.value = it
            },
            {
                getApiError().value = (it)
                isLoading().value = false
            },
            {
                getOnFailure().value = (it)
                isLoading().value = false
            }, type
        )
    }

    /**
     * Runs on Dispatchers.IO like getBookmarks, but sets the loader to false at the start rather
     * than to showLoader or true, so no loader is shown for this request.
     */
    suspend fun getGenreFilters(type: Int) {
        withContext(Dispatchers.IO) {
        isLoading().postValue(false)
        MSBExploreRepository.getGenreFilters(
            {
                // On success only the result is posted, since the loader was already set to false
                // before the call.
                responseGetGenreFilters.postValue(it)
            },
            {
                getApiError().postValue(it)
                isLoading().postValue(false)
            },
            {
                getOnFailure().postValue(
                    it
                )
                isLoading().postValue(false)
            }, type
        )
    }
}

   /**
    * Not a suspend function, but every write uses postValue, so it can be called from a background
    * thread; as in getGenreFilters, the loader is set to false before the request.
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
            }, request
        )
    }

}
