/*
 * Fetches the language list for a dialog through LanguageRepository and publishes the outcome
 * through LiveData. Both loading flags are set before the request, and each of the three callbacks
 * clears both flags after storing its result.
 */
package com.drarorex.dialog.languageDialog

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.languages.LanguagesResponse

class LanguageDialogModel : MyViewModel() {

    var response: MutableLiveData<LanguagesResponse> = MutableLiveData()


    /**
     * The two indicators are set independently, so a pull-to-refresh call can leave the full
     * loader off; type is passed on unchanged, null included.
     */
    fun getLanguages(type: Int?, showLoader: Boolean, pullToRefresh: Boolean) {
        this.isLoading().value = showLoader
        this.isPullToRefreshLoading().value = pullToRefresh
        LanguageRepository.getBadgeDetails(
            {
                response.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false

            }, {
                this.apiError.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false
            }, {
                this.onFailure.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false


            }, type
        )

    }

}
