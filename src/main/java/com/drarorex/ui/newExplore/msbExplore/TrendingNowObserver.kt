/*
 * Merges a page of trending-now results into the fragment's trending list, stores that list under
 * key 3 of the explore data map, and redraws adapter position 3 on the UI scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class TrendingNowObserver(private val fragment: TestMsbExploreFragment) : Observer<TrendingNowResponse?> {

    override fun onChanged(response: TrendingNowResponse?) {
        response?.data?.let { data ->

            if (fragment.mPageNoTrendingNow == 1)
                fragment.mArrayListTrendingNow?.clear()
            // Removes the null left by the previous full page before appending. For example, page
            // 2 turns [a, b, null] into [a, b, c, d] rather than [a, b, null, c, d].
            fragment.mArrayListTrendingNow?.remove(null)
            fragment.mArrayListTrendingNow?.addAll(data)

            if ((fragment.mArrayListTrendingNow?.size ?: 0) >= 1) {
                // A trailing null is added only when the loaded page holds exactly
                // LOAD_MORE_LIMIT items, as after any full page.
                if (data.size == Constants.LOAD_MORE_LIMIT) {
                    fragment.mArrayListTrendingNow!!.add(null)
                }

                // The map key and the adapter position are both 3, so changing one requires
                // changing the other.
                fragment.exploreDataMap[3] = fragment.mArrayListTrendingNow as ArrayList<Any?>

                fragment.uiScope.launch {
                    fragment.testMsbExploreAdapter.notifyItemChanged(3)
                }

            }

        }


    }


}
