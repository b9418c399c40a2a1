/*
 * Hides the keyboard and the bottom search text while the user scrolls down the suggestion grid,
 * and starts loading the next page once the last loaded item is on screen. The fragment's
 * isLastPage flag gates paging, so the flag must be false again before another page can load. Each
 * load bumps mPage, adds a load-more row to the RBP adapter and calls getPreSuggestions(false) in
 * the fragment's lifecycle scope.
 */
package com.drarorex.ui.newExplore

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import kotlinx.coroutines.launch

class SuggestionRBPScrollListener(
    private val fragment: SearchNewExploreFragment,
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only a downward scroll runs this, so scrolling up or a call with dy of 0 never triggers
        // paging.
        if (dy > 0) {
            fragment.lifecycleActivity?.let {
                Utils.hideKeyboard(it)
                fragment.view!!.findViewById<TextView>(R.id.txt_search_bottom)
                    .makeGone()
            }
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

            if (!fragment.isLastPage) {
                // The end is reached when the visible items reach the total: 6 visible children
                // starting at position 14 of 20 items gives 6 + 14 = 20, so the next page loads.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // The flag is set before the fetch starts, so the scroll events that follow
                    // skip this block and do not start a second load.
                    fragment.isLastPage = true
                    fragment.mPage += 1
                    fragment.mSuggestionRBPAdapter?.addLoadMore()
                    fragment.lifecycleScope.launch {
                        fragment.getPreSuggestions(false)
                    }
                }
            }
        }
    }
}
