package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.data.suggestions.SuggestionsItem

/**
 * OnClickListener for "You might know" section item click. It passes the clicked item to
 * onProfileItemClick of the click handler.
 */
internal class PeopleYouMightKnowItemClickListener(
    private val adapter: FindPeopleItemsAdapter,
    private val holder: FindPeopleItemsAdapter.ViewHolderPeopleYouMightKnow
) : View.OnClickListener {

    /**
     * This method (onClick) is called when the view is clicked.
     */
    override fun onClick(view: View?) {
        // bindingAdapterPosition is NO_POSITION (-1) while the holder is unbound or its item is
        // being removed, so such clicks are ignored.
        if (holder.bindingAdapterPosition >= 0) {
            // A null list counts as size 0, so nothing fires; the bound also keeps get() inside a
            // list that has shrunk.
            if (holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0)) {
                // The cast throws if the entry at this position is not a SuggestionsItem.
                val dataItem: SuggestionsItem =
                    adapter.mDataList?.get(holder
                        .bindingAdapterPosition) as SuggestionsItem
                adapter.mFindPeopleClickHandler.onProfileItemClick(dataItem,
                    holder.bindingAdapterPosition,
                    4)
            }
        }
    }
}
