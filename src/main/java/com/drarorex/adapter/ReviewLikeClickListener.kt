/*
 * Builds one like-tap action for either adapter's review holder. Each constructor captures a
 * closure over the holder and view, and onClick runs it. Both closures play the like-icon
 * animation first, then skip the callback when the holder reports NO_POSITION.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.data.replycomment.DataItem
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

/** Like tap on a review row, of either CategoryDetailsAdapter or ReviewsAdapter. */
class ReviewLikeClickListener private constructor(private val click: () -> Unit) : View.OnClickListener {

    /**
     * For CategoryDetailsAdapter rows, the item must be a ReviewsShoutCombineItem, or the cast
     * throws. The item is sent with LIKEDISLIKED.
     */
    internal constructor(
        holder: CategoryDetailsAdapter.ViewHolderReview,
        itemView: View
    ) : this({
        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) holder.adapter.onLikeUnlikeClick(
            holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
            holder.bindingAdapterPosition,
            LikeType.LIKEDISLIKED
        )
    })

    /**
     * For ReviewsAdapter rows, mDataList is nullable, so a null list means only the animation
     * plays. Items are cast to DataItem.
     */
    constructor(
        holder: ReviewsAdapter.ViewHolderReview,
        itemView: View
    ) : this({
        performClickAnimation(itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        // The position is read again at tap time rather than captured, so a row moved since
        // binding reports its current index.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) holder.adapter.mDataList?.let {
            holder.adapter.onLikeUnlikeClick.invoke(
                it[holder.bindingAdapterPosition] as DataItem,
                holder.bindingAdapterPosition,
                LikeType.LIKEDISLIKED
            )
        }
    })

    /**
     * The tapped view is ignored, and all context comes from the captured closure.
     */
    override fun onClick(view: View?) = click()
}
