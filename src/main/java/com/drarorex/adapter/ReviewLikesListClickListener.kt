package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType

internal class ReviewLikesListClickListener(private val holder: CategoryDetailsAdapter.ViewHolderReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // This is the same handler as a like tap, and only LikeType.LIKESLIST sets the call apart.
        holder.adapter.onLikeUnlikeClick(
            holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
            holder.bindingAdapterPosition,
            LikeType.LIKESLIST
        )
    }
}
