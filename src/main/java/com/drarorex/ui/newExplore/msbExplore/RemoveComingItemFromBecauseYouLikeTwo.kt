/*
 * Takes the item at the event's position out of the list stored under key 14 in exploreDataMap. If
 * a null entry then remains, the first one is removed too, and the whole adapter is notified.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.ExploreApiRefresh

fun TestMsbExploreFragment.removeComingItemFromBecauseYouLikeTwo(comingValue: ExploreApiRefresh) {
    // A null or out-of-range position changes nothing. A missing list counts as size 0, so every
    // position fails the check.
    comingValue.position?.let { pos ->

        if (pos >= 0 && pos < (exploreDataMap[14] as MutableList<Any?>?)?.size ?: 0) {
            (exploreDataMap[14] as MutableList<Any?>?)?.removeAt(pos)

            if ((exploreDataMap[14] as MutableList<Any?>?)?.contains(null) == true) {
                (exploreDataMap[14] as MutableList<Any?>?)?.remove(null)
            }
            testMsbExploreAdapter.notifyDataSetChanged()
        }
    }

}
