package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

/**
 * onLockClick gets 5, the same number BecauseYouLikeOneSeeAllClickListener gives onSeeAllClick.
 */
internal class BecauseYouLikeOneLockClickListener(private val holder: TestPodCastFindAdapter.ViewHolderBecauseYouLikeOne) : View.OnClickListener {

    /**
     * Click listener for the lock of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) = holder.adapter.msbClickHandler.onLockClick(5)
}
