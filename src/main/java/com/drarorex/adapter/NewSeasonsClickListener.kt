package com.drarorex.adapter

import android.view.View

/** [View.OnClickListener] click listener for each view in the [NewExploreMSBVerticalAdapter] New Seasons cards */
internal class NewSeasonsClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderNewSeasonsItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Position is -1 while the holder is unbound or pending removal. A null list counts as
        // size 0, so the tap is ignored.
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            items.adapter.mDataList?.get(items.bindingAdapterPosition)?.let {
                items.adapter.onItemClicked(it, items.bindingAdapterPosition, false)
            }
        }
    }
}
