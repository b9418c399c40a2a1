/*
 * Gives a buzz row two gestures through DoubleClickListener. A double tap animates img_like and
 * sends the row's item to onLikeUnlikeClick with LikeType.LIKEDISLIKED. A single tap animates the
 * whole row and clicks its txt_comments_count view, so that view's handler runs.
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

class BuzzLikeCommentsClickListener(
    private val holder: CategoryDetailsAdapter.ViewHolderBuzz,
    private val itemView: View
) :
    DoubleClickListener() {

    override fun onDoubleClick(v: View?) {
        // The double tap is dropped while bindingAdapterPosition is -1 or not below
        // mDataList.size, so the index and ReviewsShoutCombineItem cast below only see a bound
        // row.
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

    /**
     * Needs no position check, because it reads only views inside itemView and never touches
     * mDataList.
     */
    override fun onSingleClick(v: View?) {
        itemView.performClickAnimation(true)
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).performClick()
    }
}
