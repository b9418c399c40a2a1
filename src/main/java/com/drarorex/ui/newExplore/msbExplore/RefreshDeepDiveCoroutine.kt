/*
 * Removes the deep-dive entry at the event's position and redraws the whole adapter; a null or
 * out-of-range position changes nothing.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.ExploreApiRefresh

suspend fun TestMsbExploreFragment.refreshDeepDiveCoroutine(comingValue: ExploreApiRefresh) {

    val pos = comingValue.position
    pos?.let {
        // key 6 holds the deep-dive list
        if (it >= 0 && it < (exploreDataMap[6]?.size ?: 0)) {
            exploreDataMap[6]?.removeAt(it)

            // remove(null) drops only the first null entry.
            if (exploreDataMap[6]?.contains(null) == true) {
                exploreDataMap[6]?.remove(null)
            }

            testMsbExploreAdapter.notifyDataSetChanged()
        }
    }
}
