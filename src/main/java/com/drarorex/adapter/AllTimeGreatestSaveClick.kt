/*
 * Sends a save or unsave tap on an all-time-greatest row to onItemSaveUnSaveClicked, with the
 * item's id, its current bookmark status and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.collection.ReviewDataItem

class AllTimeGreatestSaveClick(  private val holder: NewExploreMSBVerticalAdapter.ViewHolderAllTimeGreatest): View.OnClickListener{
    override fun onClick(view: View) {
        holder.apply {
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0))
                (adapter.mDataList?.get(holder.bindingAdapterPosition) as ReviewDataItem).apply {
                    // A null id is passed as an empty string, and a null bookMarkStatus as false.
                    adapter.onItemSaveUnSaveClicked.invoke(id ?: "", bookMarkStatus ?: false, holder.bindingAdapterPosition )
                }
        }
    }
}
