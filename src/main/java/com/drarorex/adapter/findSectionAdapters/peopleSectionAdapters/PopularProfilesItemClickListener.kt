package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles.PeoplePopularProfilesDataItem

/**
 * OnClickListener for "Popular profiles" section item click. It passes the clicked item to
 * onProfileItemClick of the click handler.
 */
internal class PopularProfilesItemClickListener(
    private val adapter: FindPeopleItemsAdapter,
    private val holder: FindPeopleItemsAdapter.ViewHolderPopularProfiles
) : View.OnClickListener {

    /**
     * This method (onClick) is called when the view is clicked.
     */
    override fun onClick(view: View?) {
        // NO_POSITION (-1) means the holder is unbound or its item is being removed, so the click
        // is ignored.
        if (holder.bindingAdapterPosition >= 0) {
            // A null list counts as size 0; the bound keeps get() in range.
            if (holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0)) {
                // The cast throws if the entry here is not a PeoplePopularProfilesDataItem.
                val dataItem: PeoplePopularProfilesDataItem =
                    adapter.mDataList?.get(holder
                        .bindingAdapterPosition) as PeoplePopularProfilesDataItem
                // This section passes 6 where the "You might know" listeners pass 4.
                adapter.mFindPeopleClickHandler.onProfileItemClick(dataItem,
                    holder.bindingAdapterPosition,
                    6)
            }
        }
    }
}
