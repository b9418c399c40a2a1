package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem

internal class ReviewReplyClickListener(private val holder: CategoryDetailsAdapter.ViewHolderReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Drops taps while the holder is unbound, when bindingAdapterPosition is
        // RecyclerView.NO_POSITION (-1).
        if (holder.bindingAdapterPosition >= 0) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem
            holder.adapter.onReplySelected.invoke(item.id, holder.bindingAdapterPosition)
        }
    }
}
