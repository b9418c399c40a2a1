/*
 * Forwards a tap on an all-time-greatest row to the adapter's onItemClicked callback, passing the
 * row's item, its position and false.
 */
package com.drarorex.adapter

import android.view.View

class AllTimeGreatestClick( private val holder: NewExploreMSBVerticalAdapter.ViewHolderAllTimeGreatest): View.OnClickListener {
    override fun onClick(view: View) {
        holder.apply {
            // bindingAdapterPosition is -1 while the holder is unbound, and the list may have
            // shrunk since binding, so both bounds are checked before indexing.
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0))
                adapter.mDataList?.let {
                    it[holder.bindingAdapterPosition]?.apply {
                        adapter.onItemClicked.invoke(this, holder.bindingAdapterPosition, false)
                    }
                }
        }
    }
}
