/*
 * Handles taps on a review row's profile area. A double tap animates the like icon and sends a
 * LIKEDISLIKED toggle for the row's item. A single tap clicks the row's img_profile picture, whose
 * own listener runs.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class ReviewProfileTapListener(
    private val holder: CategoryDetailsAdapter.ViewHolderReview,
    private val itemView: View
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
        holder.adapter.mDataList.let {
            // Both bounds are checked: -1 for an unbound row, and size for a list that has shrunk
            // since binding.
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < it.size) {
                (holder.adapter.onLikeUnlikeClick(
                    it[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
                    holder.bindingAdapterPosition,
                    LikeType.LIKEDISLIKED
                ))
            }
        }
    }

    /**
     * No position is needed here, because the forwarded click works out its own row.
     */
    override fun onSingleClick(v: View?) {
        itemView.findViewById<CircleImageView>(R.id.img_profile).performClick()
    }
}
