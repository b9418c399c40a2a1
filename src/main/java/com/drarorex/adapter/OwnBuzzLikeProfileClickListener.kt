/*
 * Gives an own-buzz row's profile area two gestures through DoubleClickListener. A double tap
 * animates img_like and sends the row's item to onLikeUnlikeClick as LikeType.LIKEDISLIKED. A
 * single tap passes the item to the adapter's onShowProfile.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class OwnBuzzLikeProfileClickListener(
    private val holder: CategoryDetailsAdapter.ViewHolderOwnBuzz,
    private val itemView: View
) : DoubleClickListener() {

    override fun onDoubleClick(v: View?) {
        // The position must be neither -1 nor past the end of mDataList before indexing; for
        // example, a list of 4 accepts only 0 to 3.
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
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition]
            // The double tap casts and throws on another row type, but here an is check silently
            // skips rows that are not ReviewsShoutCombineItem.
            if (item is ReviewsShoutCombineItem) holder.adapter.onShowProfile(item)
        }
    }
}
