package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class BecauseYouLikeOneSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderBecauseYouLikeOne) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // The lock listener for this section passes the same 5 to onLockClick.
        holder.adapter.msbClickHandler.onSeeAllClick(5)
    }
}
