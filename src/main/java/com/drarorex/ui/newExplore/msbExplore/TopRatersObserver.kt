/*
 * Accumulates pages of top raters into row 13 of the explore list and stores the total count from
 * each response.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryResponse
import kotlinx.coroutines.launch

class TopRatersObserver(private val fragment: TestMsbExploreFragment) : Observer<TopRatersCategoryResponse> {
    override fun onChanged(response: TopRatersCategoryResponse?) {
        // This is assigned before the null check, so a null response resets the count to null.
        fragment.mTopRatesCount =response?.count
        if (response?.data != null) {


            // Page 1 starts over, and any later page appends. For example, page 2's items follow
            // page 1's in the same list.
            if (fragment.mPageNoCategoryTopRaters == 1) {
                fragment.mArrayListTopCategoryRaters?.clear()
            }



            fragment.mArrayListTopCategoryRaters?.addAll(response.data)


            if ((fragment.mArrayListTopCategoryRaters?.size ?: 0) >= 1) {

                fragment.mArrayListTopCategoryRaters?.let {
                    fragment.exploreDataMap.put(13, it)
                }
                fragment.uiScope.launch {
                    fragment.testMsbExploreAdapter.notifyItemChanged(13, fragment.mArrayListTopCategoryRaters)

                }

            }
        }
    }

}
