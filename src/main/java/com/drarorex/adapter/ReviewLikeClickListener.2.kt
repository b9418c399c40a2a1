package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.replycomment.DataItem
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class ReviewLikeClickListener(
    private val holder: ReviewsAdapter.ViewHolderReview,
    private val itemView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The animation plays even if mDataList is null.
        performClickAnimation(itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        // Does nothing when mDataList is null; the row must hold a DataItem.
        holder.adapter.mDataList?.let {
            holder.adapter.onLikeUnlikeClick.invoke(
                it[holder.bindingAdapterPosition] as DataItem,
                holder.bindingAdapterPosition,
                LikeType.LIKEDISLIKED
            )
        }
    }

}
