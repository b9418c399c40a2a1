/*
 * Sends a rating tap on a row of the first because-you-like section to onItemRated, with the item
 * and its position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newFilters.findNow.FindNowDataItem

class BecauseYouLikeOneRateClick(  private val holder: NewExploreMSBVerticalAdapter.ViewHolderBecauseYouLikeOneDeepDive): View.OnClickListener {
    override fun onClick(view: View) {
        holder.apply {
            // The cast that follows assumes the row holds a FindNowDataItem; any other item, or
            // null, throws.
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0))
                (adapter.mDataList?.get(holder.bindingAdapterPosition) as FindNowDataItem).apply {
                    adapter.onItemRated.invoke(this, holder.bindingAdapterPosition)
                }
        }
    }
}
