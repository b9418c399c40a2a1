/*
 * Sends a saved-list item and its position to onItemClicked with true, letting the callback tell
 * this click from the row click that passes false; out-of-range positions and null items do
 * nothing.
 */
package com.drarorex.adapter

import android.view.View

internal class SavedListItemSecondaryClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderSavedList) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            holder.adapter.mDataList?.get(holder.bindingAdapterPosition)?.let {
                holder.adapter.onItemClicked.invoke(
                    it,
                    holder.bindingAdapterPosition,
                    true
                )
            }
        }
    }
}
