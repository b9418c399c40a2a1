/*
 * Merges each page of from-friends results into the fragment's list, then stores that list in the
 * explore map under key 10 and refreshes adapter row 10 with it. The fragment's page counter must
 * already hold the page being delivered, because page 1 empties the list first and later pages
 * only append.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class PodCastFromFriendsObserver internal constructor(private val fragment: TestPodCastFindFragment) :
    Observer<FromFriendsResponse> {
    override fun onChanged(objectResponse: FromFriendsResponse?) {
        objectResponse?.data?.let { data ->
            if (fragment.mPageNoFromFriends == 1) {
                fragment.mArrayListFromFriends?.clear()
            }

            fragment.mArrayListFromFriends?.addAll(data)

            fragment.mArrayListFromFriends?.run {
                // If the list is still empty after merging, for example page 1 with no results,
                // the map and the row are left untouched.
                if (size >= 1) {
                    // The null load-more marker is added only when the latest page
                    // holds exactly the limit.
                    if (data.size == Constants.LOAD_MORE_LIMIT) {
                        add(null)//For pagination
                    }

                    // 10 is the from-friends row
                    fragment.exploreDataMap.put(10, this)
                    // The payload is the same list object just stored in the map.
                    fragment.uiScope.launch {
                        fragment.testPodCastFindAdapter.notifyItemChanged(
                            10,
                            this@run
                        )
                    }
                }
            }
        }
    }
}
