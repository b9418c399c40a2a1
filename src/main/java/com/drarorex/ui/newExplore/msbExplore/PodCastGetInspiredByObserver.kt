/*
 * Takes get-inspired-by responses, writes the taste-maker, friend and total counts onto the
 * fragment, and appends the response items to the fragment's shared list. When that list is
 * non-empty it is stored in exploreDataMap under key 7, and a uiScope coroutine asks the adapter
 * to refresh position 7 with the list as payload.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByResponse
import kotlinx.coroutines.launch

class PodCastGetInspiredByObserver(private val fragment: TestPodCastFindFragment):
        Observer<FindGetInspiredByResponse> {
        override fun onChanged(response: FindGetInspiredByResponse?) {
            response?.let { res ->
                fragment.tasteMakeCount = res.tasteMakerCount ?: 0
                fragment.friendsCount = res.friendsCount ?: 0
                // The list is cleared only when both counts are zero; otherwise new items are
                // appended to the existing entries.
                if (fragment.tasteMakeCount == 0 && fragment.friendsCount == 0)
                    fragment.mArrayListGetInspiredBy?.clear()
                fragment.mFriendsInspiredCount = res.count
                res.data?.let {
                    fragment.mArrayListGetInspiredBy?.addAll(it)
                    fragment.mArrayListGetInspiredBy?.let {
                        if (it.size >= 1) {
                            fragment.exploreDataMap[7] = it
                            fragment.uiScope.launch {
                                fragment.testPodCastFindAdapter.notifyItemChanged(
                                    7, it
                                )
                            }
                        }
                    }
                }
            }
        }
    }
