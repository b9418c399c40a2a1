package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class LatestListSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderLatestList) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // 12 is this section's See-all number; the other See-all listeners pass different ones.
        holder.adapter.msbClickHandler.onSeeAllClick(12)
    }
}
