package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryResponse
import kotlinx.coroutines.launch

/**
 *
 * TopRatersCategoryObserver.kt , class that is responsible for handling the top raters response for the category
 * and notifying the [TestPodCastFindAdapter] of the change in the data set.
 *
 * @constructor create a new instance of this class
 * @param testFragment the fragment whose lists and adapter are updated
 *
 */

internal class TopRatersCategoryObserver(private val testFragment: TestPodCastFindFragment) : Observer<TopRatersCategoryResponse> {
    override fun onChanged(topRatersCategoryResponse: TopRatersCategoryResponse?) {
        // The count is assigned even when the response has no data, so a data-less response still
        // overwrites it, possibly with null.
        testFragment.mTopRatesCount = topRatersCategoryResponse?.count
        topRatersCategoryResponse?.data?.let { data ->
            // The first page replaces the previous raters, later pages are appended
            if (testFragment.mPageNoCategoryTopRaters == 1) testFragment.mArrayListTopCategoryRaters?.clear()
            testFragment.mArrayListTopCategoryRaters?.addAll(data)
            // An empty list leaves slot 13 of exploreDataMap and the adapter untouched, except on
            // the first page, where the cleared list is still published so the old carousel goes.
            if ((testFragment.mArrayListTopCategoryRaters?.size ?: 0) >= 1 || testFragment.mPageNoCategoryTopRaters == 1) {
                testFragment.mArrayListTopCategoryRaters?.let { list ->
                    testFragment.exploreDataMap.put(13, list)
                    testFragment.uiScope.launch {
                        // Adapter updates go through uiScope; the live list is passed as the
                        // payload for position 13.
                        testFragment.testPodCastFindAdapter.notifyItemChanged(13, testFragment.mArrayListTopCategoryRaters)
                    }
                }
            }
        }
    }
}
