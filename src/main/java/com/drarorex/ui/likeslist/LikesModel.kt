/*
 * Wraps the LikesRepository calls for the likes list and the hero list. Each call first sets
 * isLoading to showLoader. It then routes the success, API-error and failure callbacks to their
 * own LiveData and sets isLoading back to false in every case. Values are assigned through value,
 * so the repository must call back on the main thread.
 */
package com.drarorex.ui.likeslist

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.likes.userLikesList.GetLikesRequest
import com.drarorex.data.likes.userLikesList.UsersLikesListResponse

class LikesModel : MyViewModel() {
    /**
     * Observed by LikesListFragment; each successful likes call replaces the value.
     */
    var response = MutableLiveData<com.drarorex.data.likes.userLikesList.UsersLikesListResponse>()
    /**
     * Written only by getHeroList and never touched by the likes request.
     */
    var heroListData = MutableLiveData<UsersLikesListResponse>()

    fun getLikes(request: GetLikesRequest, showLoader: Boolean) {
        isLoading.value = showLoader
        LikesRepository.likes(
            {
                response.value = it
                isLoading.value = false
            }, {
                apiError.value = it
                isLoading.value = false
            }, {
                onFailure.value = it
                isLoading.value = false
            },
            request
        )
    }

    fun getHeroList(page: Int, showLoader: Boolean) {
        isLoading.value = showLoader
        LikesRepository.heroList(
            {
                heroListData.value = it
                isLoading.value = false
            }, {
                apiError.value = it
                isLoading.value = false
            }, {
                onFailure.value = it
                isLoading.value = false
            },
            page
        )
    }

}
