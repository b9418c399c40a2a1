/*
 * Hands the saved-list item at the holder's position to onItemRated together with that position,
 * once the position is inside the adapter list.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.collection.ReviewDataItem

internal class SavedListRateClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderSavedList) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            // The unchecked cast requires the item at this position to be a ReviewDataItem.
            holder.adapter.onItemRated.invoke(
                (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ReviewDataItem),
                holder.bindingAdapterPosition,
            )
        }
    }
}
