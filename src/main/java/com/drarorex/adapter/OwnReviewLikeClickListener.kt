/*
 * Sends a like toggle (LikeType.LIKEDISLIKED) for an own-review row after animating the row's like
 * icon.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

internal class OwnReviewLikeClickListener(
    private val holder: CategoryDetailsAdapter.ViewHolderOwnReview,
    private val itemView: View
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.findViewById<AppCompatImageView>(R.id.img_like)
            .performClickAnimation(true)
        val position = holder.bindingAdapterPosition
        // getOrNull returns null both for NO_POSITION (-1) and for an index past the end, so such
        // a tap only plays the animation.
        val item = holder.adapter.mDataList.getOrNull(position) ?: return
        holder.adapter.onLikeUnlikeClick(
            item as ReviewsShoutCombineItem,
            position,
            LikeType.LIKEDISLIKED
        )
    }
}
