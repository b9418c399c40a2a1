/*
 * Merges each page of new-seasons results into the fragment's paged list. It then publishes the
 * whole list through exploreDataMap and an adapter item refresh. Page 1 replaces the list and
 * later pages extend it. A null entry at the end stands for the load-more slot.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.newSeasons.NewSeasonsResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class NewSeasonsObserver(private val fragment: TestMsbExploreFragment) :
    Observer<NewSeasonsResponse> {
    override fun onChanged(findNewSeasonsResponse: NewSeasonsResponse?) {
        findNewSeasonsResponse?.let { newSeasonsResponse ->
            newSeasonsResponse.data?.let { newSeasonsDataList ->

                if (fragment.mPageNoNewSeason == 1) {
                    fragment.mArrayListNewSeason?.clear()
                }
                // Drops the previous page's load-more null before appending. remove takes out only
                // the first null, and the marker is the only null kept at the end. For example,
                // [a, b, null] plus page [c, d] becomes [a, b, c, d], then gains a new null only
                // if that page was full.
                fragment.mArrayListNewSeason?.remove(null)
                fragment.mArrayListNewSeason?.addAll(newSeasonsDataList)
                if ((fragment.mArrayListNewSeason?.size ?: 0) >= 1) {
                    fragment.mArrayListNewSeason?.let { arrayListItems ->

                        // a trailing null marks that more items can be loaded
                        if (newSeasonsDataList.size == Constants.LOAD_MORE_LIMIT) {
                            // The marker is added only when the received page size exactly equals
                            // LOAD_MORE_LIMIT.
                            arrayListItems.add(null)
                        }
                        // 19 is the adapter position of the new seasons carousel
                        fragment.exploreDataMap.put(
                            19,
                            arrayListItems as MutableList<Any?>
                        )

                        fragment.uiScope.launch {
                            fragment.testMsbExploreAdapter.notifyItemChanged(
                                19,
                                arrayListItems
                            )
                        }
                    }
                }
            }
        }
    }
}
