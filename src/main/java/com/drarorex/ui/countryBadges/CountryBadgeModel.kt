package com.drarorex.ui.countryBadges

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse

class CountryBadgeModel : MyViewModel() {

    var response : MutableLiveData<BadgesDetailsResponse> = MutableLiveData()


    fun getCountryBadges(userID: String?, page: Int?, showLoader: Boolean, pullToRefresh: Boolean){
        // Enable loaders
        isLoading.value = showLoader
        isPullToRefreshLoading.value = pullToRefresh

        BadgeCountryRepository.getCountryBadges(
            {
                // Retrofit on Android runs callbacks on the main thread, which is where
                // LiveData.value must be written.
                this.response.value = it
                // Hide loader after getting response
                isLoading.value = false
                isPullToRefreshLoading.value = false

            },
            {
                // Hide loader if any error occurred
                isLoading.value = false
                // Pass the server's error message on; onFailure is set only for thrown
                // failures.
                apiError.value = it
                isPullToRefreshLoading.value = false
            },
            {
                // Hide loader if the request failed
                onFailure.value = it
                isLoading.value = false
                isPullToRefreshLoading.value = false
                 },userID,page)
    }

}
