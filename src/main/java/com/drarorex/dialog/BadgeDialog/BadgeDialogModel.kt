/*
 * Exposes the two badge lookups of BadgeDetailRepository to views through LiveData. Each method
 * first raises the loading and pull-to-refresh flags inherited from MyViewModel, then starts the
 * request. Each outcome goes to its own LiveData, whether it is a body, an error message or a
 * throwable, and both flags are then cleared so the indicators stop. Results land in response or
 * mBadgeDetailResponse, error text goes to apiError, and throwables go to onFailure.
 */
package com.drarorex.dialog.BadgeDialog

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.CountryCityDetails.CountryCityBAdgeDetailResponse
import com.drarorex.data.badgeDetail.BadgeDetailResponse

class BadgeDialogModel: MyViewModel(){
    /**
     * Replaced with each successful getBadgeDetail result; observers see the latest one.
     */
    var response = MutableLiveData<BadgeDetailResponse>()
    /**
     * Replaced with each successful getCountryCityBadge result.
     */
    var mBadgeDetailResponse = MutableLiveData<CountryCityBAdgeDetailResponse>()

    fun getBadgeDetail(userID:String?,type:Int?,badgeType: Int?,badgeCount: Int?,
            showLoader: Boolean, pullToRefresh:Boolean) {
        // Flags come straight from the caller, e.g. showLoader true and pullToRefresh false shows
        // only the main loader until a handler resets both.
        this.isLoading().value = showLoader
        this.isPullToRefreshLoading().value = pullToRefresh

        // The three lambdas are positional: success, API error message, then transport failure.
        BadgeDetailRepository.getBadgeDetails(
            {
                response.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false
            },
            {
                // Receives the message already extracted from the error body.
                this.apiError.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false
            },
            {
                // Holds the throwable from a request that got no HTTP response.
                this.onFailure.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false
            },userID,type, badgeType, badgeCount)
    }
    fun getCountryCityBadge(badgeName:String?,badgeType:Int?,
            showLoader: Boolean, pullToRefresh:Boolean) {
        // Same flag handling as getBadgeDetail; every outcome below clears both flags.
        this.isLoading().value = showLoader
        this.isPullToRefreshLoading().value = pullToRefresh

        BadgeDetailRepository.getCountyCityBadgeDetails(
            {
                // Replaced with each successful country/city badge result.
                mBadgeDetailResponse.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false
            },
            {
                this.apiError.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false
            },
            {
                this.onFailure.value = it
                this.isLoading().value = false
                this.isPullToRefreshLoading().value = false
            },badgeName,badgeType)
    }
}
