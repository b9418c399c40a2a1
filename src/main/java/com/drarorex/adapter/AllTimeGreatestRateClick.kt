/*
 * Sends a rating tap on an all-time-greatest row to the adapter's onItemRated callback, with the
 * item and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.collection.ReviewDataItem

class AllTimeGreatestRateClick( private val holder: NewExploreMSBVerticalAdapter.ViewHolderAllTimeGreatest ): View.OnClickListener {

    override fun onClick(view: View) {
        holder.apply {
            // The cast assumes the row holds a ReviewDataItem; any other item, or null, throws.
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0))
                (adapter.mDataList?.get(holder.bindingAdapterPosition) as ReviewDataItem).apply {
                    adapter.onItemRated.invoke(this, holder.bindingAdapterPosition)
                }
        }
    }
}
