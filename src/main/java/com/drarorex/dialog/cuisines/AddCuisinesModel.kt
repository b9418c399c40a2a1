/*
 * Holds LiveData for a dialog that loads, searches and submits either cuisine tags or book genres
 * through AddCuisineRepository. Each method raises a loading flag, then passes the repository
 * three callbacks in a fixed order (success, API error, failure); every callback publishes its
 * result and clears the flag that method raised. Cuisine and book-genre calls write to the same
 * LiveData fields. The callbacks use value rather than postValue, so they must run on the main
 * thread.
 */
package com.drarorex.dialog.cuisines

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.bookGenre.AddBookGenreRequest
import com.drarorex.data.cuisines.CuisineRequest
import com.drarorex.data.cuisines.CuisinesResponse

class AddCuisinesModel : MyViewModel() {
    /**
     * Shared by getCuisines and getBooksGenre, so observers cannot tell which source filled it and
     * the last reply to arrive wins.
     */
    var mShowCuisinesTag = MutableLiveData<CuisinesResponse>()
    /**
     * Filled by both submitCuisines and submitBookGenre.
     */
    var mSubmitCuisineResponse = MutableLiveData<Status>()
    /**
     * Filled by both search methods.
     */
    var mSearchCuisineTag = MutableLiveData<CuisinesResponse>()

    fun getCuisines(
        catId: Int?,
        showLoader: Boolean,
        pullToRefresh: Boolean
    ) {
        // The two flags are set independently, so a pull-to-refresh can show only its own
        // indicator; all three outcomes reset both to false.
        isLoading().value = showLoader
        isPullToRefreshLoading().value = pullToRefresh
        // catId goes last and may be null.
        AddCuisineRepository.getCuisinesTag({
            mShowCuisinesTag.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        },catId)

    }
    /**
     * Same flow as getCuisines but through the book-genre call, writing the same mShowCuisinesTag.
     */
    fun getBooksGenre(
        catId: Int?,
        showLoader: Boolean,
        pullToRefresh: Boolean
    ) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = pullToRefresh
        AddCuisineRepository.getBookGenre({
            mShowCuisinesTag.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        },catId)

    }
    fun submitCuisines(request: CuisineRequest) {
        // The loader is always shown here, and only isLoading is cleared, never the
        // pull-to-refresh flag.
        isLoading().value = true
        AddCuisineRepository.submitCuisines({
            mSubmitCuisineResponse.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        },request)
    }

    fun submitBookGenre(request: AddBookGenreRequest) {
        isLoading().value = true
        AddCuisineRepository.submitbookGenre({
            mSubmitCuisineResponse.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        },request)
    }
    fun searchCuisines(category: Int,searchVal: String?) {
        // Searches use a separate flag so the main loader stays untouched while typing.
        isSearchLoading().value = true
        // The repository takes the search text before the category, the reverse of this method's
        // parameter order.
        AddCuisineRepository.searchList({
            mSearchCuisineTag.value = it
            isSearchLoading().value = false
        }, {
            getApiError().value = it
            isSearchLoading().value = false
        }, {
            getOnFailure().value = it
            isSearchLoading().value = false
        }, searchVal,category)
    }
    fun searchBookGenre(category: Int,searchVal: String?) {
        // Same flow as searchCuisines, through the book-genre search call.
        isSearchLoading().value = true
        AddCuisineRepository.searchBookGenreList({
            mSearchCuisineTag.value = it
            isSearchLoading().value = false
        }, {
            getApiError().value = it
            isSearchLoading().value = false
        }, {
            getOnFailure().value = it
            isSearchLoading().value = false
        }, searchVal,category)
    }
}
