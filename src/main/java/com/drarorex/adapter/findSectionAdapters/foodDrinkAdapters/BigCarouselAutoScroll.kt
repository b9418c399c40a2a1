/*
 * Runnable that reposts itself on the outer adapter's handler every CAROUSEL_TIMER and moves the
 * top carousel one item per tick. It reads and advances the holder's shared snapPosition, and it
 * scrolls only while the vertical main list shows its first item.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R

class BigCarouselAutoScroll internal constructor(
    private val adapter: FindFoodDrinkBigCarouselAdapter,
    private val carousel: FindFoodDrinkAdapter.ViewHolderBigCarousel,
    private val view: View
) : Runnable {
    // Advances the carousel while the main list is at the top, wrapping back to the first item.
    override fun run() {
        // A snapPosition at or past itemCount skips scrolling but still reschedules.
        if (carousel.snapPosition < adapter.itemCount) {
            val verticalMainManager = carousel.adapter.mainManager
            if (verticalMainManager != null && verticalMainManager.findFirstVisibleItemPosition() == 0) {
                // On the last item, for example index 4 of 5 items, it jumps back to 0 without
                // animation.
                if (carousel.snapPosition == adapter.itemCount - 1) {
                    carousel.snapPosition = 0
                    view.findViewById<RecyclerView>(R.id.recycler_top_carousel).scrollToPosition(carousel.snapPosition)
                    // Reposts here because the early return skips the repost at the end.
                    carousel.adapter.handler.postDelayed(this, carousel.CAROUSEL_TIMER)
                    return
                } else {
                    carousel.snapPosition++
                    view.findViewById<RecyclerView>(R.id.recycler_top_carousel).smoothScrollToPosition(carousel.snapPosition)
                }
            }
        }
        carousel.adapter.handler.postDelayed(this, carousel.CAROUSEL_TIMER)
    }
}
