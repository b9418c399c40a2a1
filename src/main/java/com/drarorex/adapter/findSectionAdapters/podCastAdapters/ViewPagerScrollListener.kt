/*
 * Handles rightward scrolls of the pager's list by asking the adapter's handler for more
 * big-carousel items near the end and storing a position in the adapter's mSnapScrollValue.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ViewPagerScrollListener internal constructor(
    private val pager: TestPodCastFindAdapter.ViewHolderViewPager,
    private val manager: LinearLayoutManager
) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dx > 0) {
            val firstVisibleItemPosition = manager.findLastVisibleItemPosition()
            val lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition() + 1
            val currentListSize = pager.adapter.hashMap[0]?.size ?: 0
            // Fires when the index after the last fully visible item equals hashMap[0]'s size and
            // that size is under 7; for example, size 5 with index 4 fully visible gives 5 == 5,
            // so the call is made.
            if (lastVisiblePosition == currentListSize && (pager.adapter.hashMap[0]?.size
                    ?: 0) < 7
            ) {
                pager.adapter.msbClickHandler.hitApiForBigCarouselOnScroll()
            }
            pager.adapter.mSnapScrollValue = firstVisibleItemPosition
        }
    }

}
