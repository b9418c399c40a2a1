package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType

internal class OwnReviewLikesListClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // LikeType.LIKESLIST is what sets this tap apart from a like tap on the same handler.
        holder.adapter.onLikeUnlikeClick(
            holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
            holder.bindingAdapterPosition,
            LikeType.LIKESLIST
        )
    }
}
