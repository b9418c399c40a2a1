package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class AllTimeGreatestSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderAllTimeGreatest) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // Each See-all listener passes its own fixed number to the handler; this section's is 8.
        holder.adapter.msbClickHandler.onSeeAllClick(8)
    }
}
