package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ResponseReview
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class PodCastReviewObserver internal constructor(private val fragment: TestPodCastFindFragment) :
    Observer<ResponseReview> {
    override fun onChanged(objectResponseReview: ResponseReview?) {
        objectResponseReview?.data?.let { dataSavedList ->
            if (fragment.mPageNoSavedList == 1) {
                fragment.mArrayListSavedList?.clear()
            }

            fragment.mArrayListSavedList?.addAll(dataSavedList)

            fragment.mArrayListSavedList?.run {
                // An empty result leaves the map entry and row 15 unchanged.
                if (size >= 1) {
                    // The null entry marks a load-more slot and is added only when the latest
                    // page's size equals the limit exactly.
                    if (dataSavedList.size == Constants.LOAD_MORE_LIMIT) {
                        add(null)//For pagination
                    }

                    // 15 is the saved reviews row
                    fragment.exploreDataMap.put(15, this)

                    fragment.uiScope.launch {
                        fragment.testPodCastFindAdapter.notifyItemChanged(
                            15,
                            this@run
                        )
                    }
                }
            }
        }
    }
}
