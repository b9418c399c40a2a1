/*
 * Takes get-inspired-by responses and writes them into the explore fragment's shared state. The
 * two counts and the inspired count are copied onto the fragment, and new items are appended to
 * its list. That same list instance is then put in exploreDataMap before the adapter is told to
 * refresh the carousel. The adapter call is launched on the fragment's uiScope, so it is queued
 * after the map has already been updated.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByResponse
import kotlinx.coroutines.launch

class GetInspiredByObserver(private val fragment: TestMsbExploreFragment) :
    Observer<FindGetInspiredByResponse> {
    override fun onChanged(findGetInspiredByResponse: FindGetInspiredByResponse?) {

        findGetInspiredByResponse?.let { getInspiredByResponse ->
            fragment.tasteMakeCount = getInspiredByResponse.tasteMakerCount?.toInt() ?: 0
            fragment.friendsCount = getInspiredByResponse.friendsCount?.toInt() ?: 0
            // Missing counts become 0. When both counts are 0 the held list is emptied first;
            // otherwise new data is appended after the items already there.
            if (fragment.tasteMakeCount == 0 && fragment.friendsCount == 0) {
                fragment.mArrayListGetInspiredBy?.clear()
            }
            fragment.mFriendsInspiredCount = getInspiredByResponse.count
            getInspiredByResponse.data?.let { dataList ->
                fragment.mArrayListGetInspiredBy?.addAll(dataList)
                // A null list counts as size 0, so nothing is published.
                if ((fragment.mArrayListGetInspiredBy?.size ?: 0) >= 1) {

                    fragment.mArrayListGetInspiredBy?.let { arrayListItems ->
                        // 7 is the adapter position of the get-inspired-by carousel
                        fragment.exploreDataMap.put(
                            7,
                            arrayListItems as MutableList<Any?>
                        )
                        fragment.uiScope.launch {
                            fragment.testMsbExploreAdapter.notifyItemChanged(
                                7,
                                arrayListItems
                            )
                        }
                    }
                }
            }
        }
    }
}
