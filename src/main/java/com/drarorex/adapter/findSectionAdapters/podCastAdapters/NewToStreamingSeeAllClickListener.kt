package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class NewToStreamingSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderNewToStreaming) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // 4 is this section's See-all number, distinct from the other sections' values.
        holder.adapter.msbClickHandler.onSeeAllClick(4)
    }
}
