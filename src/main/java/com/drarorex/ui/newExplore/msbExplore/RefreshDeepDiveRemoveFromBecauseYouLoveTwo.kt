/*
 * Does the same removal as the key-6 version, but on the list under key 11.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.ExploreApiRefresh

class RefreshDeepDiveRemoveFromBecauseYouLoveTwo(private val action: RefreshApiFromDeepDiveAction) {

    operator fun invoke() {

        if (action.comingValue.position != null) {

            if (action.comingValue.position!! >= 0 && action.comingValue.position!! < action.fragment.exploreDataMap[11]?.size ?: 0) {

                // Removing an item shifts every later item down by one index.
                action.fragment.exploreDataMap[11]?.removeAt(action.comingValue.position!!)

                // remove(null) drops only the first null, so any later nulls stay in the list.
                if (action.fragment.exploreDataMap[11]?.contains(null) == true) {
                    action.fragment.exploreDataMap[11]?.remove(null)
                }

                // The adapter is told its whole data set changed, not just the removed row.
                action.fragment.testPodCastFindAdapter.notifyDataSetChanged()
            }

        }
    }
}

// A deep-dive refresh event together with the podcast screen whose rows it updates.
class RefreshApiFromDeepDiveAction(val fragment: TestPodCastFindFragment, val comingValue: ExploreApiRefresh)
