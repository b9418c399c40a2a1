/*
 * Handles taps on an own-buzz row through DoubleClickListener. A double tap animates img_like and
 * sends the item to onLikeUnlikeClick with LikeType.LIKEDISLIKED. A single tap passes only the
 * row's position to onOwnBuzzClick.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class OwnBuzzLikeOpenClickListener(
    private val holder: CategoryDetailsAdapter.ViewHolderOwnBuzz,
    private val itemView: View
) : DoubleClickListener() {

    override fun onDoubleClick(v: View?) {
        // Rejects -1 and positions at or past mDataList.size; for a 2-item list only 0 and 1 reach
        // the cast, which throws if the row is not a ReviewsShoutCombineItem.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val like = itemView.findViewById<AppCompatImageView>(R.id.img_like)
            like.performClickAnimation(true)
            if (holder.bindingAdapterPosition < holder.adapter.mDataList.size)
                holder.adapter.onLikeUnlikeClick(
                    holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
                    holder.bindingAdapterPosition, LikeType.LIKEDISLIKED
                )
        }
    }

    override fun onSingleClick(v: View?) {
        // Uses the same range guard but no cast, so any row type at a valid position reaches
        // onOwnBuzzClick.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            holder.adapter.onOwnBuzzClick(holder.bindingAdapterPosition)
        }
    }
}
