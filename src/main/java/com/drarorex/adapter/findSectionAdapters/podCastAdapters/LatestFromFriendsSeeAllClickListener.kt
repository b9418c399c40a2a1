package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

/**
 * Passes 10; the other See-all listeners each pass a different number.
 */
internal class LatestFromFriendsSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderLatestFromFriends) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) = holder.adapter.msbClickHandler.onSeeAllClick(10)

}
