/*
 * Reports a save toggle on a saved-list row to onItemSaveUnSaveClicked with the item's id, current
 * bookmark status and position, when the position is in range.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.collection.ReviewDataItem

internal class SavedListSaveToggleClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderSavedList) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            val item =
                (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ReviewDataItem)
            holder.adapter.onItemSaveUnSaveClicked.invoke(
                item.id ?: "",
                item.bookMarkStatus ?: false,
                holder.bindingAdapterPosition
            )
        }
    }
}
