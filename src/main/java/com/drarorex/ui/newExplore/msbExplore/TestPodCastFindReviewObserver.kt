/*
 * Observes review responses and merges them into the fragment's all-time-greatest list, which is
 * stored as explore data entry 8 and redrawn at adapter position 8.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ResponseReview
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class TestPodCastFindReviewObserver(private val fragment: TestPodCastFindFragment): Observer<ResponseReview>{
    override fun onChanged(t: ResponseReview?) {
        t?.data?.let { reviewResponse ->
            if (fragment.mPageNoAllTimeGreatest == 1) {
                fragment.mArrayListAllTimeGreatest?.clear()
            }
            fragment.mArrayListAllTimeGreatest?.addAll(reviewResponse)
            // A null or empty list leaves the map and adapter untouched.
            if (fragment.mArrayListAllTimeGreatest?.size ?: 0 >= 1) {
                fragment.mArrayListAllTimeGreatest?.let {
                    // a full page gets a trailing null placeholder
                    if (it.size == Constants.LOAD_MORE_LIMIT) {
                        it.add(null)
                    }
                    fragment.exploreDataMap[8] = it
                    fragment.uiScope.launch {
                        // The list goes along as the change payload.
                        fragment.testPodCastFindAdapter.notifyItemChanged(8, it)
                    }
                }
            }
        }
    }
}
