/*
 * Loads badges for a user through BadgeRepository and publishes them as LiveData. It sets the two
 * loading flags inherited from MyViewModel before the call and clears both on every outcome.
 */
package com.drarorex.ui.badgeScreen

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.badgeModel.BadgeResponse

class BadgeScreenModel : MyViewModel() {

    var response = MutableLiveData<BadgeResponse>()

    /**
     * Each flag is set as passed, so a caller picks whether the progress bar, the pull-to-refresh
     * spinner or neither shows.
     */
    fun getBadges(userID: String?, isProgressBarVisible: Boolean, isSwipeLoadVisible: Boolean) {
        isLoading.value = isProgressBarVisible
        isPullToRefreshLoading.value = isSwipeLoadVisible

        // Handlers are positional: success, error text, then throwable. The error text is ignored,
        // so response keeps its previous value and only the flags clear.
        BadgeRepository.getBadges( {
            /**
             * Success Handling
             **/
            response.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            /**
             * Error Handling
             **/
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, {
            /**
             * OnFailure
             **/
            onFailure.value = it
            isLoading.value = false
            isPullToRefreshLoading.value = false
        }, userID)

    }

}
