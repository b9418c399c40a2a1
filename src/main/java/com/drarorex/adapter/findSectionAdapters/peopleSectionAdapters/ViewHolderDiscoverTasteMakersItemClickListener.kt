/*
 * Opens a taste maker profile by passing the bound row's item, its position and 3 to the adapter's
 * handler.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerDataItem

internal class ViewHolderDiscoverTasteMakersItemClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderDiscoverTasteMakers) : View.OnClickListener {
    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0) {
            if (holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
                // The two checks above keep get in range; the cast fails with ClassCastException
                // unless the row holds a PeopleTasteMakerDataItem.
                val item = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as PeopleTasteMakerDataItem
                holder.adapter.mFindPeopleClickHandler.onProfileItemClick(item, holder.bindingAdapterPosition, 3)
            }
        }
    }
}
