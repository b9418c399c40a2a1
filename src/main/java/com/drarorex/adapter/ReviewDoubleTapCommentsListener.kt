/*
 * Handles taps on a CategoryDetailsAdapter review row. A double tap animates the like icon and
 * sends a LIKEDISLIKED toggle. A single tap clicks the comments count text with no row animation,
 * which is the only difference from ReviewCommentsTapListener.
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

class ReviewDoubleTapCommentsListener(
    private val holder: CategoryDetailsAdapter.ViewHolderReview,
    private val itemView: View
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        if (holder.bindingAdapterPosition >= 0) {
            itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
            holder.adapter.mDataList.let {
                // The upper bound guards against a list that has shrunk since the row was bound.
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
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).performClick()
    }
}
