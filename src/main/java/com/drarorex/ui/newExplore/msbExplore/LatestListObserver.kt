/*
 * Loads pages of the latest list into the carousel at adapter position 12. Page 1 starts the list
 * afresh and later pages are appended; the list is then stored under key 12 of exploreDataMap and
 * that position is redrawn.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer

import com.drarorex.data.newExplore.latestList.FindLatestListResponse
import com.drarorex.utils.Constants

import kotlinx.coroutines.launch

class LatestListObserver(private val fragment: TestMsbExploreFragment) :
    Observer<FindLatestListResponse> {
    override fun onChanged(response: FindLatestListResponse?) {
        if (response != null) {
            val data = response.data
            if (data != null) {
                if (fragment.mPageNoLatestList == 1) {
                    fragment.mArrayListLatestListItems?.clear()
                }
                fragment.mArrayListLatestListItems?.addAll(data)
                if ((fragment.mArrayListLatestListItems?.size ?: 0) >= 1) {
                    fragment.mArrayListLatestListItems?.let {

                        // The trailing null depends on the whole list's size, not this page's. So
                        // a first page of exactly LOAD_MORE_LIMIT items gets one.
                        if (it.size == Constants.LOAD_MORE_LIMIT) {
                            it.add(null)
                        }
                        fragment.exploreDataMap.put(12, it)
                        fragment.uiScope.launch {
                            // The list itself is passed as the change payload.
                            fragment.testMsbExploreAdapter.notifyItemChanged(
                                12, it
                            )
                        }

                    }
                }
            }
        }
    }
}
