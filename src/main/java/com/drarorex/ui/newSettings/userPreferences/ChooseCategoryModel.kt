/*
 * Exposes category-preference calls to the UI as observable state: each public method raises the
 * loading flag and starts one request through ChooseCategoryRepository. When the request finishes,
 * the method writes the result into its own MutableLiveData, or writes the message or throwable
 * into apiError or onFailure, and then clears the flag. Callers observe these holders instead of
 * receiving return values.
 */
package com.drarorex.ui.newSettings.userPreferences

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.onBoarding.categoryImages.CategoryImagesResponse

class ChooseCategoryModel : MyViewModel(){

    /**
     * Holds the category list fetched without a request body, while addCategories publishes to
     * responseSaveList, so the two results land in separate holders.
     */
    var response = MutableLiveData<CategoryImagesResponse>()
    var responseSaveList = MutableLiveData<CategoryImagesResponse>()
    var responseMuteCategory = MutableLiveData<Status>()
    var responseMuteCategoryTwo = MutableLiveData<Status>()

    fun chooseCategories(){
        isLoading().value = true
        ChooseCategoryRepository.chooseCategory({
            response.value = it
            isLoading().value = false
        },{
            apiError.value = it
            isLoading().value = false
        },{
            onFailure.value = it
            isLoading().value = false
        })
    }

    fun addCategories(request: CategoryImagesResponse){
        isLoading().value = true
        // Uses the repository overload that passes request to webService.getCategoryImages.
        ChooseCategoryRepository.chooseCategory({
            responseSaveList.value = it
            isLoading().value = false
        },{
            apiError.value = it
            isLoading().value = false
        },{
            onFailure.value = it
            isLoading().value = false
        },request)
    }

    fun muteFeedCategories(request: CategoryImagesResponse){
        isLoading().value = true
        ChooseCategoryRepository.muteFeedCategories({
            responseMuteCategory.value = it
            isLoading().value = false
        },{
            apiError.value = it
            isLoading().value = false
        },{
            onFailure.value = it
            isLoading().value = false
        },request)
    }

    /**
     * Same call as muteFeedCategories, and only the target LiveData differs, so two observers can
     * tell their mute results apart.
     */
    fun muteFeedCategoriesTwo(request: CategoryImagesResponse){
        isLoading().value = true
        ChooseCategoryRepository.muteFeedCategories({
            responseMuteCategoryTwo.value = it
            isLoading().value = false
        },{
            apiError.value = it
            isLoading().value = false
        },{
            onFailure.value = it
            isLoading().value = false
        },request)
    }

}
