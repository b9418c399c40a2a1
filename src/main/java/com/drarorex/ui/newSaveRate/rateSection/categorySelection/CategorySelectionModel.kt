/*
 * Drives category loading for a screen: chooseCategories raises the loading flag and calls
 * CategorySelectRepository.chooseCategory, whose three callbacks (result, API error message,
 * thrown failure) each publish to their own LiveData and then clear the flag.
 */
package com.drarorex.ui.newSaveRate.rateSection.categorySelection

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.onBoarding.categoryImages.CategoryImagesResponse

class CategorySelectionModel : MyViewModel() {
    var response = MutableLiveData<CategoryImagesResponse>()
    fun chooseCategories() {
        isLoading().value = true
        CategorySelectRepository.chooseCategory(
            {
                response.value = it
                isLoading().value = false
            },
            { it: String ->
                apiError.value = it
                isLoading().value = false
            },
            { it: Throwable ->
                onFailure.value = it
                isLoading().value = false
            },
        )
    }
}
