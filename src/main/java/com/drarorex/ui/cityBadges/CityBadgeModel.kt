/*
 * Loads one page of a user's city badges: getCityBadges raises the loading flags, calls
 * CityBadgesRepository, and each of its three callbacks publishes its own outcome (data, API error
 * or failure) to the matching LiveData.
 */
package com.drarorex.ui.cityBadges

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.newBadges.cityGuide.CityResponse

class CityBadgeModel : MyViewModel(){

    var mCityBadgeResponse = MutableLiveData<CityResponse>()

    fun getCityBadges(
        userID: String?,
        page: Int?,
        showLoader: Boolean,
        pullToRefresh: Boolean) {

        // Both flags are set before the request so observers see loading start; every callback
        // resets both to false, so the spinner stops whatever the outcome.
        isLoading.value = showLoader
        isPullToRefreshLoading.value = pullToRefresh

        CityBadgesRepository.getCityBadges(successHandler = {
                mCityBadgeResponse.value = it
                isLoading.value = false
                // Stop pull refresh
                isPullToRefreshLoading.value = false
            },
            failureHandler = {
                apiError.value = it
                isLoading.value = false
                // Stop pull refresh
                isPullToRefreshLoading.value = false
            },
            onFailure = {
                onFailure.value = it
                isLoading.value = false
                // Stop pull refresh
                isPullToRefreshLoading.value = false
            },
            userId = userID,
            page = page
        )
    }
}
