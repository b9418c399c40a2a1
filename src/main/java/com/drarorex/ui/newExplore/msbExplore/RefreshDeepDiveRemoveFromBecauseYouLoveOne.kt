/*
 * Removes the item at the event's position from the list under key 6, then refreshes the adapter.
 */
package com.drarorex.ui.newExplore.msbExplore

class RefreshDeepDiveRemoveFromBecauseYouLoveOne(private val action: RefreshApiFromDeepDiveAction) {

    operator fun invoke() {

        if (action.comingValue.position != null) {

            // A missing list counts as size 0, so nothing is removed; for example, with 3 items,
            // position 3 is skipped.
            if (action.comingValue.position!! >= 0 && action.comingValue.position!! < action.fragment.exploreDataMap[6]?.size ?: 0) {

                action.fragment.exploreDataMap[6]?.removeAt(action.comingValue.position!!)

                if (action.fragment.exploreDataMap[6]?.contains(null) == true) {

                    action.fragment.exploreDataMap[6]?.remove(null)
                }

                action.fragment.testPodCastFindAdapter.notifyDataSetChanged()
            }
        }
    }
}
