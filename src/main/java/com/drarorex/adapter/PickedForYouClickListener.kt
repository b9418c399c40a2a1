/*
 * Forwards a tap on a Picked For You card to onItemClicked with the bound item, its position and
 * false.
 */
package com.drarorex.adapter

import android.view.View

internal class PickedForYouClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A position of -1 or a null list skips the call.
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            items.adapter.mDataList?.get(items.bindingAdapterPosition)?.let {
                items.adapter.onItemClicked(it, items.bindingAdapterPosition, false)
            }
        }
    }
}
