package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class PickedForYouTrendingSeeAllClickListener(private val holder: TestPodCastFindAdapter.ViewHolderPickedForYouTrending) : View.OnClickListener {

    /**
     * Click listener for the "See all" button of the section.
     *
     * @param view the clicked view, not used
     */
    override fun onClick(view: View) {
        // 18 is this section's fixed See-all number; no other See-all listener passes it.
        holder.adapter.msbClickHandler.onSeeAllClick(18)
    }
}
