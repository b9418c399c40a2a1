package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class AttachObserver6<T>(private val fragment: TestMsbExploreFragment) : Observer<TrendingNowResponse?> {

    override fun onChanged(response: TrendingNowResponse?) {
        response?.data?.let { data ->

            if (fragment.mPageNoTrendingNow == 1)
                // Page 1 replaces the list; later pages append to it.
                fragment.mArrayListTrendingNow?.clear()
            fragment.mArrayListTrendingNow?.addAll(data)

            if ((fragment.mArrayListTrendingNow?.size ?: 0) >= 1) {
                // A trailing null is added only when the size equals LOAD_MORE_LIMIT exactly, as
                // after one full first page.
                if (fragment.mArrayListTrendingNow!!.size == Constants.LOAD_MORE_LIMIT) {
                    fragment.mArrayListTrendingNow!!.add(null)
                }

                // Slot 3 matches adapter position 3 notified below.
                fragment.exploreDataMap[3] = fragment.mArrayListTrendingNow as ArrayList<Any?>

                fragment.uiScope.launch {
                    fragment.testMsbExploreAdapter.notifyItemChanged(3)
                }

            }

        }


    }


}
