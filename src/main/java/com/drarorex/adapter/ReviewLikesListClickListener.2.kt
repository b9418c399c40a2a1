package com.drarorex.adapter

import android.view.View
import com.drarorex.data.replycomment.DataItem
import com.drarorex.utils.LikeType

class ReviewLikesListClickListener(private val holder: ReviewsAdapter.ViewHolderReview) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Null mDataList makes this a no-op; the row's item must be a DataItem.
        holder.adapter.mDataList?.let {
            holder.adapter.onLikeUnlikeClick.invoke(
                it[holder.bindingAdapterPosition] as DataItem,
                holder.bindingAdapterPosition,
                LikeType.LIKESLIST
            )
        }
    }
}
