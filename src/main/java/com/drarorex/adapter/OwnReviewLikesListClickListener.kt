/*
 * Reports a tap on an own-review row's likes count to the adapter's shared like callback. It
 * passes LikeType.LIKESLIST, which sets it apart from the LIKEDISLIKED toggles sent by the like
 * listeners.
 */
package com.drarorex.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType

internal class OwnReviewLikesListClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        // A holder that is not bound reports NO_POSITION, and indexing the list with -1 would
        // throw.
        if (position == RecyclerView.NO_POSITION) return
        holder.adapter.onLikeUnlikeClick(
            holder.adapter.mDataList[position] as ReviewsShoutCombineItem,
            position,
            LikeType.LIKESLIST
        )
    }
}
