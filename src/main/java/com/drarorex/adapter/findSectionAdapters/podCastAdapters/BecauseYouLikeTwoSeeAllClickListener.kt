package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class BecauseYouLikeTwoSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderBecauseYouLikeTwo) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // 14 is this section's See-all number; it differs from the BecauseYouLikeOne value 5.
        holder.adapter.msbClickHandler.onSeeAllClick(14)
    }
}
