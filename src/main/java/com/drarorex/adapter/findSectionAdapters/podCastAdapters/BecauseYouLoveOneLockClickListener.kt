package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

/**
 * onLockClick gets 6, matching BecauseYouLoveOneSeeAllClickListener for this section.
 */
internal class BecauseYouLoveOneLockClickListener(private val holder: TestPodCastFindAdapter.ViewHolderBecauseYouLoveOne) : View.OnClickListener {

    /**
     * Click listener for the lock of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) = holder.adapter.msbClickHandler.onLockClick(6)
}
