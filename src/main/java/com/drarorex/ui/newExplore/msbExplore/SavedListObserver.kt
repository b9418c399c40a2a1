/*
 * Merges a page of saved-list results into the fragment's saved list, stores that list under key
 * 15 of the explore data map, and redraws adapter position 15 on the UI scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ResponseReview
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class SavedListObserver(private val fragment: TestMsbExploreFragment) : Observer<ResponseReview> {

    override fun onChanged(review: ResponseReview?) {
        review?.data?.let { data ->

            if (fragment.mPageNoSavedList == 1)
                // Page 1 replaces the list instead of appending to it.
                fragment.mArrayListSavedList?.clear()
            // Removes the null that a previous full page appended, so the new items follow the
            // real entries instead of that marker.
            fragment.mArrayListSavedList?.remove(null)
            fragment.mArrayListSavedList?.addAll(data)

            if ((fragment.mArrayListSavedList?.size ?: 0) >= 1) {
                // A trailing null is added only when the loaded page's size equals LOAD_MORE_LIMIT exactly.
                if (data.size == Constants.LOAD_MORE_LIMIT) {
                    fragment.mArrayListSavedList!!.add(null)
                }

                fragment.exploreDataMap[15] = fragment.mArrayListSavedList as ArrayList<Any?>

                fragment.uiScope.launch {
                    fragment.testMsbExploreAdapter.notifyItemChanged(15)
                }
            }

        }


    }


}
