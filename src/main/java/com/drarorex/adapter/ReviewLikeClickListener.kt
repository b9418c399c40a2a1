package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

internal class ReviewLikeClickListener(
    private val holder: CategoryDetailsAdapter.ViewHolderReview,
    private val itemView: View
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The icon animates on every tap, before the item lookup; the item must be a
        // ReviewsShoutCombineItem or the cast throws.
        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
        holder.adapter.onLikeUnlikeClick(
            holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
            holder.bindingAdapterPosition,
            LikeType.LIKEDISLIKED
        )
    }
}
