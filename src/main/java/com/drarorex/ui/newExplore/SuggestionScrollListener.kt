/*
 * Handles the same downward-scroll paging as SuggestionRBPScrollListener, but adds the load-more
 * row to mSuggestionAdapter. Each downward scroll hides the keyboard and the bottom search text,
 * and reaching the end of the loaded items bumps mPage and calls getPreSuggestions(false). The
 * fragment's shared isLastPage flag stays true after a load starts, which blocks further loads.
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

class SuggestionScrollListener(
    private val fragment: SearchNewExploreFragment,
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A dy of 0 or less, from scrolling up or a layout pass, leaves paging alone.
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
                // With 8 children on screen starting at position 32 and 40 items loaded, 8 + 32 =
                // 40 meets the total, so the next page is requested.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // Setting this first keeps the following scroll callbacks from launching
                    // duplicate requests while this one runs.
                    fragment.isLastPage = true
                    fragment.mPage += 1
                    fragment.mSuggestionAdapter?.addLoadMore()
                    fragment.lifecycleScope.launch {
                        fragment.getPreSuggestions(false)
                    }
                }
            }
        }
    }
}
