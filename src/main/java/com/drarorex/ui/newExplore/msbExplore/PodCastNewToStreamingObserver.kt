/*
 * Merges pages of new-to-streaming results into the fragment's carousel list. It resets that list
 * when the fragment's page number is 1 and appends otherwise. When the list is non-empty it goes
 * into exploreDataMap under key 4, and a uiScope coroutine refreshes adapter position 4 with the
 * list as payload.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class PodCastNewToStreamingObserver(private val fragment: TestPodCastFindFragment):
        Observer<FindNewToStreamingResponse> {
        override fun onChanged(response: FindNewToStreamingResponse?) {
            response?.let { res ->
                fragment.mSkipRecord = res.skipRecord ?: 0
                res.data?.let {
                    // If first page reloaded
                    if (fragment.mPageNoNewToStreaming == 1) {
                        fragment.mArrayListNewToStreamingCarouselItems?.clear()
                    }

                    fragment.mArrayListNewToStreamingCarouselItems?.addAll(it)
                    fragment.mArrayListNewToStreamingCarouselItems?.let {
                        if (it.size >= 1) {
                            // A trailing null is appended only when the list holds exactly
                            // LOAD_MORE_LIMIT entries, so the list then has LOAD_MORE_LIMIT + 1
                            // entries with null last; smaller or larger lists get none.
                            if (it.size == Constants.LOAD_MORE_LIMIT)
                                it.add(null)
                            fragment.exploreDataMap[4] = it
                            fragment.uiScope.launch {
                                fragment.testPodCastFindAdapter.notifyItemChanged(
                                    4, it
                                )
                            }
                        }
                    }
                }
            }
        }
    }
