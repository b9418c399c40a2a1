/*
 * Watches the top carousel's scrolling. On each forward scroll it records the last visible
 * position in the adapter. When list 0's final item comes fully into view while that list holds
 * fewer than seven items, it asks the click handler for more.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TopCarouselScrollListener(private val pager: TestMsbExploreAdapter.ViewHolderViewPager, manager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private val manager: LinearLayoutManager

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only positive dx is handled, so backward or purely vertical scrolls leave
        // mSnapScrollValue unchanged.
        if (dx > 0) {
            val currentPagerPosition = manager.findLastVisibleItemPosition()
            val nextPagerPosition = manager.findLastCompletelyVisibleItemPosition() + 1
            // Request more big carousel items once the end of a short list is reached
            val currentList = pager.adapter.hashMap[0]
            // Example: with 5 items and the last fully visible index at 4, 4 + 1 = 5 matches size
            // 5. A missing list counts as size 0.
            if (nextPagerPosition == (currentList?.size ?: 0)) {
                val latestList = pager.adapter.hashMap[0]
                if ((latestList?.size ?: 0) < 7) {
                    pager.adapter.msbClickHandler.hitApiForBigCarouselOnScroll()
                }
            }
            // Stores the last partly visible position, which can be one ahead of the last fully
            // visible one.
            pager.adapter.mSnapScrollValue = currentPagerPosition
        }
    }

    init {
        this.manager = manager
    }
}
