/*
 * Forwards a click on the random carousel's see-all control to the adapter's click handler,
 * passing the fixed value 16.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class RandomCarouselSeeAllClickListener(
    private val holder: TestPodCastFindAdapter.ViewHolderRandomCarousel
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.msbClickHandler.onSeeAllClick(16)
    }

}
