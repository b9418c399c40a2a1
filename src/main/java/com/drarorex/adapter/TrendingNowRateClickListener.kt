/*
 * Hands the trending-now item at the holder's position, with that position, to onItemRated once
 * the position is inside the adapter list.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.trendingNow.TrendingNowData

internal class TrendingNowRateClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderTrendingNow) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            // The unchecked cast requires the item at this position to be TrendingNowData.
            holder.adapter.onItemRated.invoke(
                (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as TrendingNowData),
                holder.bindingAdapterPosition
            )
        }
    }
}
