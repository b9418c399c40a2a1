/*
 * Opens a category rater's profile by passing the bound row's item, its position and 5 to the
 * adapter's handler.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersDataItem

internal class ViewHolderFollowOthersItemClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFollowOthers) : View.OnClickListener {
    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition >= 0) {
            if (holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
                // The checks above keep get in range; the cast throws ClassCastException unless
                // the row holds a PeopleCategoryRatersDataItem.
                val item = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as PeopleCategoryRatersDataItem
                holder.adapter.mFindPeopleClickHandler.onProfileItemClick(item, holder.bindingAdapterPosition, 5)
            }
        }
    }
}
