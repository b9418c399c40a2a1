package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View

/**
 * OnClickListener for "Popular profiles" section cross button click.
 * It calls onCrossClick of the click handler.
 */
internal class PopularProfilesCrossClickListener(
    private val adapter: FindPeopleItemsAdapter,
    private val holder: FindPeopleItemsAdapter.ViewHolderPopularProfiles
) : View.OnClickListener {

    /**
     * This method (onClick) is called when the view is clicked.
     */
    override fun onClick(view: View?) {
        // Clicks on a holder without a valid adapter position (NO_POSITION is -1) are dropped.
        if (holder.bindingAdapterPosition >= 0) {
            // A null list counts as empty, so nothing is called.
            if (holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0)) {
                adapter.mFindPeopleClickHandler.onCrossClick(holder.bindingAdapterPosition,
                    6)
            }
        }
    }
}
