/*
 * On click, calls onSeeAllClick on the owning adapter's click handler with the fixed argument 16.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class RandomCarouselSeeMoreClickListener(private val carousel: TestMsbExploreAdapter.ViewHolderRandomCarousel) : View.OnClickListener {
    override fun onClick(view: View) {
        carousel.adapter.msbClickHandler.onSeeAllClick(16)
    }
}
