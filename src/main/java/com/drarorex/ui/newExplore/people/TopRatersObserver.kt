/*
 * Appends each page of top raters to the fragment's list and adapter, removing the loader row for
 * pages after the first. No page ever clears the list.
 */
package com.drarorex.ui.newExplore.people

import android.view.View
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.onBoarding.topRaterSuggestions.TopRatersResponse
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGone
import kotlinx.coroutines.launch

internal class TopRatersObserver(private val fragment: PeopleExploreFragment) : Observer<TopRatersResponse> {
    override fun onChanged(topRatersResponse: TopRatersResponse?) {
        fragment.uiScope.launch {
            if (topRatersResponse != null) {
                val data = topRatersResponse.data

                if (data != null) {
                    if (fragment.mPageNoTopRaters > 1)
                        fragment.mTopRatersAdapter?.removeLoader()

                    fragment.mArrayListTopRaters?.addAll(data)

                    fragment.mTopRatersAdapter?.notifyDataSetChanged()

                    fragment.mTopRatersAdapter?.updateLoadMore(!(data.size >= Constants.LOAD_MORE_LIMIT))
                }
            }

            // Runs even for a null response or null data, so the shimmer is hidden once any result
            // arrives.
            fragment.checkTopRaters()

            fragment.view!!.findViewById<View>(R.id.shimmer_top_raters).makeGone()
        }
    }
}
