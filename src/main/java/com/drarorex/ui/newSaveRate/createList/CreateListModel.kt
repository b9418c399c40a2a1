/*
 * Backs the screens that create, edit and fill user lists: each public method raises a loading
 * flag, calls a repository function with three callbacks (success, API error, transport failure)
 * plus its arguments, and each callback publishes into a LiveData field and clears the flag. The
 * UI observes these fields together with the shared isLoading, getApiError and getOnFailure
 * holders from MyViewModel, so any call's error lands in the same place. Most methods use
 * setValue, which LiveData allows only on the main thread; getBookmarks and editList use postValue
 * instead. uploadImage talks to Firebase Storage directly and reports through mUserImageStatus and
 * the pull-to-refresh flag.
 */
package com.drarorex.ui.newSaveRate.createList

import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.createList.addItem.AddItemRequest
import com.drarorex.data.createList.addList.AddListRequest
import com.drarorex.data.createList.addList.AddListResponse
import com.drarorex.data.createList.editList.EditListRequest
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.createList.searchItem.SearchItemRequest
import com.drarorex.data.createList.searchItem.SearchItemResponse
import com.drarorex.data.editprofile.UserImageStatus
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository
import com.drarorex.ui.trendingListDetail.TrendingListRepository
import com.google.firebase.storage.FirebaseStorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateListModel : MyViewModel() {
    var responseAddNewList = MutableLiveData<AddListResponse>()
    var responseDeleteList = MutableLiveData<Status>()
    var responseSavedList = MutableLiveData<SearchItemResponse>()
    var responseEditList = MutableLiveData<Status>()
    var responseAddSearchedItems = MutableLiveData<SearchItemResponse>()
    var responseAddFoodSearchedItems = MutableLiveData<SearchItemResponse>()
    /**
     * Written by both searchItemsInRateSave and searchItemsInRateSaveFood, so an observer cannot
     * tell which of the two searches produced the latest value.
     */
    var responseSearch = MutableLiveData<SearchItemResponse>()
    var responseSuggestedList = MutableLiveData<SearchItemResponse>()
    var responseSavedSuggestedList = MutableLiveData<SearchItemResponse>()
    var responsePreSuggestion = MutableLiveData<SearchItemResponse>()
    var responsePreSaveSuggestion = MutableLiveData<SearchItemResponse>()
    var responseUpdateList = MutableLiveData<Status>()
    var mResponseShareableLink = MutableLiveData<ShareLinkResponse>()
    /**
     * Storage root obtained once when the model is built; uploadImage creates child paths under it
     * for each upload.
     */
    private val mStorageRef = FirebaseStorage.getInstance().reference
    var mUserImageStatus = MutableLiveData<UserImageStatus>()
    var responseGetGenreFilters = MutableLiveData<GenreFilterResponse>()
    var responseExternalSearchCreateList = MutableLiveData<List<SearchDataItem>>()


    /**
     * Api call to get the saved bookmarks
     *
     * @param request
     */
    suspend fun getBookmarks(request: CollectionRequest, showLoader: Boolean) {
        // The repository call starts on the IO dispatcher, so every update in this method uses
        // postValue, because setValue from a background thread throws.
        withContext(Dispatchers.IO) {
            // The loader appears only if showLoader is true, but all three outcomes clear both the
            // loader and the pull-to-refresh flag, so a refresh spinner also stops when the
            // bookmarks arrive.
            isLoading().postValue(showLoader)
            CreateListRepository.getBookmarks({
                responseSavedList.postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, {
                getApiError().postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, {
                getOnFailure().postValue(it)
                isLoading().postValue(false)
                isPullToRefreshLoading().postValue(false)
            }, request)
        }


    }

    /**
     * Must be called on the main thread because it uses setValue; the callbacks also use setValue,
     * which works only if they run on the main thread.
     */
    fun addNewList(request: AddListRequest) {
        isLoading().value = true
        CreateListRepository.addNewList({
            responseAddNewList.value = it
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
     * The list ID and user ID are passed on in that order; the Status result goes to
     * responseDeleteList.
     */
    fun deleteList(listID: String, userID: String) {
        isLoading().value = true
        CreateListRepository.deleteList({
            responseDeleteList.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, listID, userID)

    }

    fun editList(request: EditListRequest) {
        // Uses postValue, so it can be called from any thread; if the reply is posted before the
        // main thread dispatches the pending true, observers may see only the final false.
        isLoading().postValue(true)
        CreateListRepository.editList({
            responseEditList.postValue(it)
            isLoading().postValue(false)
        }, {
            getApiError().postValue(it)
            isLoading().postValue(false)
        }, {
            getOnFailure().postValue(it)
            isLoading().postValue(false)
        }, request)
    }

    fun addSearchedItems(request: SearchItemRequest, isLoadingValue: Boolean) {
        // The loader is optional, but every outcome sets it to false, so a silent call can still
        // hide a loader that another call showed.
        isLoading().value = isLoadingValue
        CreateListRepository.addSearchedItems({
            responseAddSearchedItems.value = it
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
     * Uses the same repository call as addSearchedFoodItems; the only difference is that the
     * result goes to responseSearch instead of responseAddFoodSearchedItems.
     */
    fun searchItemsInRateSaveFood(request: SearchItemRequest, isLoadingValue: Boolean) {
        isLoading().value = isLoadingValue
        CreateListRepository.addSearchedItemsFoodDrink({
            responseSearch.value = it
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
     * Uses the same repository call as addSearchedItems but publishes to the shared responseSearch
     * field.
     */
    fun searchItemsInRateSave(request: SearchItemRequest, isLoadingValue: Boolean) {
        isLoading().value = isLoadingValue
        CreateListRepository.addSearchedItems({
            responseSearch.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, request)
    }

    fun addSearchedFoodItems(request: SearchItemRequest, isLoadingValue: Boolean) {
        isLoading().value = isLoadingValue
        CreateListRepository.addSearchedItemsFoodDrink({
            responseAddFoodSearchedItems.value = it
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
     * Sends the pre-suggestion request to the food suggestion endpoint; the result goes to
     * responsePreSuggestion.
     */
    fun preSuggestionList(request: PreSuggestionRequest, isLoadingValue: Boolean) {
        isLoading().value = isLoadingValue
        CreateListRepository.getFoodPreSuggestion({
            responsePreSuggestion.value = it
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
     * Same pattern as preSuggestionList, but uses the saved-suggestion repository call and
     * publishes to responsePreSaveSuggestion.
     */
    fun preSuggestionListSaved(request: PreSuggestionRequest, isLoadingValue: Boolean) {
        isLoading().value = isLoadingValue
        CreateListRepository.getFoodPreSavedSuggestion({
            responsePreSaveSuggestion.value = it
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
     * addSuggestedList and addSavedSuggestedList both call addSugestedList with the same request
     * type; they differ only in which field receives the result.
     */
    fun addSuggestedList(request: SearchItemRequest, isLoadingValue: Boolean) {
        isLoading().value = isLoadingValue
        CreateListRepository.addSugestedList({
            responseSuggestedList.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, request)
    }

    fun addSavedSuggestedList(request: SearchItemRequest, isLoadingValue: Boolean) {
        isLoading().value = isLoadingValue
        CreateListRepository.addSugestedList({
            responseSavedSuggestedList.value = it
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
     * Always shows the loader, whatever the caller wants, and publishes the Status to
     * responseUpdateList.
     */
    fun updateList(request: AddItemRequest) {
        isLoading().value = true
        CreateListRepository.updateList({
            responseUpdateList.value = it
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
     * postId and category go unchanged to TrendingListRepository.getShareLink; the link response
     * goes to mResponseShareableLink.
     */
    fun getShareableLink(postId: String, category: Int) {
        isLoading().value = true
        TrendingListRepository.getShareLink({
            mResponseShareableLink.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, postId, category)
    }

    fun uploadImage(file: Uri?, userId: String) {
        // The millisecond clock value becomes the last path segment of the storage key.
        val timestamp = System.currentTimeMillis()
        // showing loading
        isPullToRefreshLoading().value = true
        // For example, a timestamp of 123456 gives the object path "images/UserProfilePic/123456".
        val key =
            "images/UserProfilePic/" + timestamp
        Log.e("timstamp=",timestamp.toString())
        val storageReference =
            mStorageRef.child(key)
        // The upload runs in two steps: the download URL is requested only after putFile succeeds,
        // because the URL is tied to the stored object.
        if (file != null) {
            // Firebase task listeners added without an executor run on the main thread, which is
            // why setValue is used inside them.
            storageReference.putFile(file).addOnSuccessListener { taskSnapshot ->
                storageReference.downloadUrl.addOnSuccessListener { uri ->

                    val downloadUrl: Uri = uri
                    val url = downloadUrl.toString()


                    Log.e("Url", url)
                    // Success publishes the download URL with a message; a failure at either step
                    // publishes a null URL with the retry message, so observers must check the URL
                    // before using it.
                    mUserImageStatus.value = UserImageStatus(url, "Successfully uploaded")

                    isPullToRefreshLoading().value = false

                }.addOnFailureListener { e ->
                    Log.e("error", e.localizedMessage ?: e.toString())
                    isPullToRefreshLoading().value = false
                    mUserImageStatus.value =
                        UserImageStatus(null, "Uploaded failure please try again!")
                }

            }.addOnFailureListener { e ->
                Log.e("error", e.localizedMessage)

                isPullToRefreshLoading().value = false

                mUserImageStatus.value =
                    UserImageStatus(null, "Uploaded failure please try again!")
            }
        } else {
            // A null file only clears the spinner; nothing is published to mUserImageStatus, so
            // observers get no status at all.
            isPullToRefreshLoading().value = false
        }

    }


    fun getGenreFilters(type: Int) {
        // The loader is cleared at the start instead of shown. Success only publishes the filters,
        // while the error and failure paths also clear the loader.
        this@CreateListModel.isLoading().value = false
        MSBExploreRepository.getGenreFilters({
            responseGetGenreFilters.value = it
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, type)
    }

    fun getExternalSearchCreateList(
        text: String,
        category: Int,
        page: Int,
        latLong: String,
        showLoader: Boolean
    ) {
        // Two flags are in play: the general loader follows showLoader, while the search-specific
        // flag is always raised. All three outcomes clear both.
        isLoading().value = showLoader
        isSearchLoading().value = true
        CreateListRepository.getRecommendations({
            // Only the searchDataResult list is published, not the whole response.
            responseExternalSearchCreateList.value = it.searchDataResult
            isLoading().value = false
            isSearchLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
            isSearchLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
            isSearchLoading().value = false
        }, text, category, page, latLong)
    }
}
