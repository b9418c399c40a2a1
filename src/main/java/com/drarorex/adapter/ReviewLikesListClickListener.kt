/*
 * Sends a LikeType.LIKESLIST request for the tapped review row to whichever adapter owns the
 * holder. The private constructor stores the action, and each holder-specific constructor builds
 * it. Every path first rejects NO_POSITION.
 */
package com.drarorex.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.data.replycomment.DataItem
import com.drarorex.utils.LikeType

/** Tap on a review row's likes count, of either CategoryDetailsAdapter or ReviewsAdapter. */
class ReviewLikesListClickListener private constructor(private val click: () -> Unit) : View.OnClickListener {

    internal constructor(holder: CategoryDetailsAdapter.ViewHolderReview) : this({
        // The position is read once into a local, so the check and the call both use the same
        // value.
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            holder.adapter.onLikeUnlikeClick(
                holder.adapter.mDataList[position] as ReviewsShoutCombineItem,
                position,
                LikeType.LIKESLIST
            )
        }
    })

    constructor(holder: ReviewsAdapter.ViewHolderReview) : this({
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            // In ReviewsAdapter the list is nullable, and a null list means no callback. Items
            // there are DataItem rather than ReviewsShoutCombineItem.
            holder.adapter.mDataList?.let {
                holder.adapter.onLikeUnlikeClick.invoke(
                    it[position] as DataItem,
                    position,
                    LikeType.LIKESLIST
                )
            }
        }
    })

    /**
     * onClick ignores the view and runs the closure chosen at construction.
     */
    override fun onClick(view: View?) = click()
}
