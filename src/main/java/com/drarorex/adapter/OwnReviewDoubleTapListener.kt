/*
 * Handles taps on an own-review row. A double tap animates the like icon and sends a like toggle
 * for the row's item. A single tap animates the whole row and reports the row position to
 * onOwnReviewClick.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class OwnReviewDoubleTapListener(
    private val holder: CategoryDetailsAdapter.ViewHolderOwnReview,
    private val itemView: View
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        itemView.findViewById<AppCompatImageView>(R.id.img_like)
            .performClickAnimation(true)
        holder.adapter.mDataList.let {
            // The range check skips NO_POSITION (-1), which the holder reports when it is not
            // bound. It also skips an index past the end of a list that has shrunk since binding.
            if (holder.bindingAdapterPosition in 0 until it.size) {
                (holder.adapter.onLikeUnlikeClick(
                    it[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
                    holder.bindingAdapterPosition,
                    LikeType.LIKEDISLIKED
                ))
            }
        }
    }

    override fun onSingleClick(v: View?) {
        itemView.performClickAnimation(true)
        // Only a negative position is rejected here, because the click callback takes just the
        // index and never reads the list.
        if (holder.bindingAdapterPosition >= 0)
            holder.adapter.onOwnReviewClick.invoke(holder.bindingAdapterPosition)
    }
}
