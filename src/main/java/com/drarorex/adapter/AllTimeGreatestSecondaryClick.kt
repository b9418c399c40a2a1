/*
 * Forwards a tap on a secondary target of an all-time-greatest row to onItemClicked, like the
 * primary click but with true as the third argument.
 */
package com.drarorex.adapter

import android.view.View

class AllTimeGreatestSecondaryClick( private val holder: NewExploreMSBVerticalAdapter.ViewHolderAllTimeGreatest): View.OnClickListener {
    override fun onClick(view: View) {
        holder.apply {
            // Ignores the tap when the position is -1 or lies past the end of the list.
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0))
                adapter.mDataList?.let {
                    it[holder.bindingAdapterPosition]?.apply {
                        adapter.onItemClicked.invoke(this, holder.bindingAdapterPosition, true)
                    }
                }
        }
    }
}
