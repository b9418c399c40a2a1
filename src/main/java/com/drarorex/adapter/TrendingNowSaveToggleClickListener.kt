/*
 * Reports a save toggle on a trending-now row to onItemSaveUnSaveClicked with the item's id, its
 * isBookmarked value and its position, when the position is in range.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newExplore.trendingNow.TrendingNowData

internal class TrendingNowSaveToggleClickListener(private val holder: NewExploreMSBVerticalAdapter.ViewHolderTrendingNow) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            val item =
                (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as TrendingNowData)
            holder.adapter.onItemSaveUnSaveClicked.invoke(
                item.id ?: "",
                item.isBookmarked ?: false,
                holder.bindingAdapterPosition
            )
        }
    }
}
