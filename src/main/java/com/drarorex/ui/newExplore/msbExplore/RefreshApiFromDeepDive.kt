package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.ExploreApiRefresh
import kotlinx.coroutines.async

/**
 * Only events whose category equals this fragment's mCategory are handled, and unlisted
 * carouselFrom codes do nothing.
 */
suspend fun TestMsbExploreFragment.refreshApiFromDeepDive(comingValue: ExploreApiRefresh) {
    if (mCategory == comingValue.category) {
        when (comingValue.carouselFrom) {
            10 -> getFromFriendsApi()
            3 -> getTrendingNowApi()
            15 -> getSavedListApi()
            8 -> getAllTimeGreatestApi()
            18 -> getPickedForYouTrendingApi()
            19 -> getFindTVShowNewSeasons()
            // These jobs are started on uiScope without awaiting, so this function can return
            // before they finish.
            6 -> uiScope.async { refreshDeepDiveCarousel6(comingValue) }
            11 -> uiScope.async { removeComingItemFromKey11(comingValue) }
            5 -> uiScope.async { removeComingItemFromKey5(comingValue) }
            14 -> uiScope.async { removeComingItemFromKey14(comingValue) }
        }
    }
}
