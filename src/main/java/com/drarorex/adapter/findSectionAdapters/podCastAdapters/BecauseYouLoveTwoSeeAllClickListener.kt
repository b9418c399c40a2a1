package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class BecauseYouLoveTwoSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderBecauseYouLoveTwo) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // 11 is this section's See-all number; it differs from the BecauseYouLoveOne value 6.
        holder.adapter.msbClickHandler.onSeeAllClick(11)
    }
}
