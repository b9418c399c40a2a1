package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class BecauseYouLoveOneSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderBecauseYouLoveOne) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // 6 matches the number BecauseYouLoveOneLockClickListener passes to onLockClick.
        holder.adapter.msbClickHandler.onSeeAllClick(6)
    }
}
