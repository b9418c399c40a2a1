/*
 * Splits taps on a review row through DoubleClickListener's two hooks. A double tap plays the like
 * image's click animation, then passes the item, its position and LikeType.LIKEDISLIKED to the
 * adapter's onLikeUnlikeClick callback. A single tap passes the item to onShowProfile.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.CategoryDetailsAdapter.ViewHolderReview
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

internal class ReviewDoubleClickListener(
    private val review: ViewHolderReview,
    private val itemView: View
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        // A negative position such as NO_POSITION (-1) means the holder is unbound, so neither the
        // animation nor the callback runs.
        if (review.bindingAdapterPosition >= 0) {
            val likeImg = itemView.findViewById<AppCompatImageView>(R.id.img_like)
            likeImg.performClickAnimation(true)
            // The animation runs before this bounds check, so a position past the list still
            // animates but skips the callback; for example, position 5 with 5 items.
            if (review.bindingAdapterPosition < review.adapter.mDataList.size) {
                val o = review.adapter.mDataList[review.bindingAdapterPosition]
                review.adapter.onLikeUnlikeClick.invoke(o as ReviewsShoutCombineItem, review.bindingAdapterPosition, LikeType.LIKEDISLIKED)
            }
        }
    }

    override fun onSingleClick(v: View?) {
        if (review.bindingAdapterPosition >= 0) {
            val o = review.adapter.mDataList[review.bindingAdapterPosition]
            // Only ReviewsShoutCombineItem entries reach onShowProfile; other item types are
            // ignored.
            if (o is ReviewsShoutCombineItem)
                review.adapter.onShowProfile.invoke(o)
        }
    }

}
