/*
 * Wraps CityRankRepository for a screen. Before the call it sets both loading flags from the
 * arguments. Each of the three outcome callbacks clears both flags again. Only a parsed response
 * reaches response, and only a transport Throwable reaches onFailure.
 */
package com.drarorex.ui.newBadges.cityGuideBadges

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse

class CityRankModel : MyViewModel() {
    var response: MutableLiveData<BadgesDetailsResponse> = MutableLiveData()

    fun getCityRankDetails(
        cityName: String?,
        page: Int?,
        userID: String?,
        showLoader: Boolean,
        pullToRefresh: Boolean
    ) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = pullToRefresh
        CityRankRepository.getCityRankDetails({
            response.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, cityName, page, userID)

    }
}
