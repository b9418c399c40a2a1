/*
 * Two fragment extensions handle an ExploreApiRefresh event that a deep dive sends back. Nothing
 * happens unless the event's category matches the fragment's mCategory. The carouselFrom code then
 * picks one carousel. For some codes the fragment fetches that carousel again. For others it edits
 * the list stored under the same code in exploreDataMap and then notifies the fragment's adapter.
 * Codes not listed are ignored.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.ExploreApiRefresh
import kotlinx.coroutines.async
import kotlinx.coroutines.launch


suspend fun TestMsbExploreFragment.refreshApiFromDeepDive(comingValue: ExploreApiRefresh) {
    if (mCategory == comingValue.category) {
        when (comingValue.carouselFrom) {
            10 -> getFromFriendsApi()
            3 -> getTrendingNowApi()
            15 -> getSavedListApi()
            8 -> getAllTimeGreatestApi()
            18 -> getPickedForYouTrendingApi()
            19 -> getFindTVShowNewSeasons()
            // Codes 6, 11, 5 and 14 start on uiScope and are never awaited, so this function
            // returns before the list edit runs.
            6 -> uiScope.async { refreshDeepDiveCoroutine(comingValue) }
            11 -> uiScope.async { removeComingItemFromBecauseYouLoveTwo(comingValue) }
            5 -> uiScope.async { removeComingItemFromBecauseYouLikeOne(comingValue) }
            14 -> uiScope.async { removeComingItemFromBecauseYouLikeTwo(comingValue) }
        }
    }
}

suspend fun TestPodCastFindFragment.refreshApiFromDeepDive(comingValue: ExploreApiRefresh) {
    if (mCategory == comingValue.category) {
        when (comingValue.carouselFrom) {
            3 -> getTrendingNowApi()
            8 -> getAllTimeGreatestApi()
            10 -> getFromFriendsApi()
            11 ->
                uiScope.launch {
                    // A non-empty list drops the row the deep dive reported; the adapter is
                    // notified either way.
                    if ((exploreDataMap[11] as? MutableList<*>)?.size?:0 >=1) {
                        // The action holds the fragment and the event, and the trailing () runs it
                        // at once through its invoke operator.
                        RefreshDeepDiveRemoveFromBecauseYouLoveTwo(RefreshApiFromDeepDiveAction(this@refreshApiFromDeepDive, comingValue))()
                    }
                    testPodCastFindAdapter.notifyDataSetChanged()
                }


            15 -> getSavedListApi()

            // Works like code 11, but it checks the list under key 6 and runs the LoveOne removal
            // action.
            6 ->
                uiScope.launch {
                    if ((exploreDataMap[6] as? MutableList<*>)?.size?:0 >=1) {
                        RefreshDeepDiveRemoveFromBecauseYouLoveOne(RefreshApiFromDeepDiveAction(this@refreshApiFromDeepDive, comingValue))()
                    }
                    testPodCastFindAdapter.notifyDataSetChanged()
                }


            5 ->
                uiScope.launch {
                    // The position must be within 0 until size. For example, position 4 on a
                    // 4-item list fails. A missing or non-list entry counts as size 0. Either way
                    // nothing changes and, unlike codes 11 and 6, the adapter is not notified.
                    if (comingValue.position!=null && comingValue.position!! >= 0 && comingValue.position!! < (exploreDataMap[5] as? MutableList<*>)?.size?:0) {
                        (exploreDataMap[5] as? MutableList<Any?>)?.removeAt(comingValue.position!!)
                        // After the removal, remove(null) takes out only the first null entry. Any
                        // later nulls stay in the list.
                        if ((exploreDataMap[5] as? MutableList<Any?>)?.contains(null)?:false) {
                            (exploreDataMap[5] as? MutableList<Any?>)?.remove(null)
                        }
                            testPodCastFindAdapter.notifyDataSetChanged()
                    }
                }

            14 ->
                uiScope.launch {
                    // Same rule as code 5, applied to the list stored under key 14.
                    if (comingValue.position!=null && comingValue.position!! >= 0 && comingValue.position!! < (exploreDataMap[14] as? MutableList<*>)?.size?:0) {
                        (exploreDataMap[14] as? MutableList<Any?>)?.removeAt(comingValue.position!!)
                        if ((exploreDataMap[14] as? MutableList<Any?>)?.contains(null)?:false) {
                            (exploreDataMap[14] as? MutableList<Any?>)?.remove(null)
                        }
                        testPodCastFindAdapter.notifyDataSetChanged()
                    }
                }

            else -> {}
        }
    }
}
