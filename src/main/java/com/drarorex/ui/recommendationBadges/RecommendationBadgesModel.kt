/*
 * Holds the badge list for a screen: getRecommendationBadges raises the loading or pull-to-refresh
 * flag, asks RecommendationRepository for one page, and on completion stores the result in
 * response or the throwable in getOnFailure().
 */
package com.drarorex.ui.recommendationBadges

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse

class RecommendationBadgesModel: MyViewModel() {

    var response = MutableLiveData<BadgesDetailsResponse>()
    fun getRecommendationBadges
                (mUserID: String?,
                 page: Int?,
                 type: Int?,
                 showLoader: Boolean,
                 pullToRefresh: Boolean) {

        isLoading().value = showLoader
        isPullToRefreshLoading().value =  pullToRefresh

        // All three callbacks reset both flags; the second one, which receives the parsed error
        // message, only resets them.
        RecommendationRepository.getRecommendationBadges({
            response.value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        },{
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
            isPullToRefreshLoading().value = false
        },mUserID,page,type)
    }
}
