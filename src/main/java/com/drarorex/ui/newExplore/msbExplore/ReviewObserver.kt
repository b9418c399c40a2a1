/*
 * Folds each review response into the fragment's all-time-greatest list and shows it at adapter
 * slot 8. When mPageNoAllTimeGreatest is 1, earlier items are cleared first; otherwise the page is
 * appended. The list is then stored in exploreDataMap under key 8, and position 8 is refreshed on
 * uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

//allTimeGreatest
class ReviewObserver(private val fragment: TestMsbExploreFragment) : Observer<ResponseReview> {
    override fun onChanged(data: ResponseReview?) {
        if (data != null) {
            if (data.data != null) {
                if (fragment.mPageNoAllTimeGreatest == 1) {
                    fragment.mArrayListAllTimeGreatest?.clear()
                }
                fragment.mArrayListAllTimeGreatest?.addAll(data.data!!)
                // If page 1 arrives empty, the cleared list is not re-stored and no refresh is
                // issued.
                if ((fragment.mArrayListAllTimeGreatest?.size ?: 0) >= 1)
                    (fragment.mArrayListAllTimeGreatest)?.let {
                        // The marker depends only on this page's size. A page of exactly
                        // LOAD_MORE_LIMIT items gets a trailing null. A shorter page adds none,
                        // whatever the total size.
                        run {
                            // A trailing null marks that more items can be loaded
                            if (data.data!!.size == Constants.LOAD_MORE_LIMIT) {
                                it.add(null)
                            }
                            fragment.exploreDataMap.put(
                                8, it as MutableList<Any?>
                            )
                        }
                        fragment.uiScope.launch { fragment.testMsbExploreAdapter.notifyItemChanged(8) }
                    }
            }
        }
    }
}
