/*
 * Handles a tap that likes or unlikes a buzz row. It plays the click animation on the row's
 * img_like view, then hands the row's item and position to the adapter with LikeType.LIKEDISLIKED.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class BuzzLikeClickListener(
    private val holder: CategoryDetailsAdapter.ViewHolderBuzz,
    private val itemView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Skips the tap when bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) or not below
        // mDataList.size; with 3 items only positions 0 to 2 pass. The cast below throws if the
        // row is not a ReviewsShoutCombineItem.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val like = itemView.findViewById<AppCompatImageView>(R.id.img_like)
            like.performClickAnimation(true)
            holder.adapter.onLikeUnlikeClick(
                holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
                holder.bindingAdapterPosition, LikeType.LIKEDISLIKED
            )
        }
    }
}
