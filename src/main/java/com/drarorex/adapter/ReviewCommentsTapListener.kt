/*
 * Handles taps on a review row in CategoryDetailsAdapter. A double tap animates the like icon and
 * sends a LIKEDISLIKED toggle for the row's item. A single tap animates the row and then clicks
 * the comments count text, so that view's listener takes over.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

class ReviewCommentsTapListener(
    private val holder: CategoryDetailsAdapter.ViewHolderReview,
    private val itemView: View
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        // Unlike OwnReviewDoubleTapListener, the animation is also gated here, so an unbound row
        // (position -1) shows nothing.
        if (holder.bindingAdapterPosition >= 0) {
            itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
            holder.adapter.mDataList.let {
                if (holder.bindingAdapterPosition < it.size) {
                    (holder.adapter.onLikeUnlikeClick(
                        it[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
                        holder.bindingAdapterPosition,
                        LikeType.LIKEDISLIKED
                    ))
                }
            }
        }
    }

    override fun onSingleClick(v: View?) {
        itemView.performClickAnimation(true)
        // No position check is made on this path, because the forwarded click carries no index.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).performClick()
    }
}
