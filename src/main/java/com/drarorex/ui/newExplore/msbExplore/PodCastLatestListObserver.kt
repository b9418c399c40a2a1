/*
 * Pages the latest-list carousel at adapter position 12. The first page replaces the fragment's
 * list and later pages append to it. A full page ends with a null marker, and the list is then
 * published and the carousel refreshed.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.latestList.FindLatestListResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

internal class PodCastLatestListObserver(private val owner: TestPodCastFindFragment) : Observer<FindLatestListResponse> {
    override fun onChanged(response: FindLatestListResponse?) {
        if (response != null) {
            val list: List<FindLatestListDataItem>? = response.data
            if (list != null) {
                // The page number is read when the response arrives, so by then it must already
                // name the page this response belongs to.
                if (owner.mPageNoLatestList == 1) {
                    owner.mArrayListLatestListItems?.clear()
                }
                owner.mArrayListLatestListItems?.addAll(list)
                // An empty list skips both the map update and the notify.
                if ((owner.mArrayListLatestListItems?.size ?: 0) >= 1) {
                    owner.mArrayListLatestListItems?.let { mArrayList ->
                        if (list.size == Constants.LOAD_MORE_LIMIT)
                            mArrayList.add(null)
                        owner.exploreDataMap.put(12, mArrayList)
                        owner.uiScope.launch {
                            owner.testPodCastFindAdapter.notifyItemChanged(12, mArrayList)
                        }
                    }
                }
            }
        }
    }

}
