/*
 * Handles taps on a feed item row and lets DoubleClickListener decide between a double and a
 * single tap. A double tap animates img_like, reports a like toggle with ITEM_TYPE to
 * onLikeUnlikeClick, and then redraws the counts and the like image through setLikeImage. A single
 * tap animates the row and passes the item, its position and the adapter's beforeAfter value to
 * onItemSelected.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.performClickAnimationShortDuration

class ItemDoubleClickListener(private val algorithm: ViewHolderItemNonAlgorithm) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        performClickAnimation(algorithm.itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        val list = algorithm.adapter.mFeedList
        if (list != null) {
            if ((algorithm.bindingAdapterPosition >= 0) && (algorithm.bindingAdapterPosition < list.size)) {
                algorithm.adapter.onLikeUnlikeClick.invoke(
                    list[algorithm.bindingAdapterPosition],
                    algorithm.bindingAdapterPosition,
                    LikeType.LIKEDISLIKED,
                    ItemType.ITEM_TYPE
                )

                algorithm.setCountData(list[algorithm.bindingAdapterPosition])
                // Casts the entry to DataItem for setLikeImage, while setCountData takes the entry
                // uncast.
                algorithm.setLikeImage(list[algorithm.bindingAdapterPosition] as DataItem)
            }
        }
    }

    override fun onSingleClick(v: View?) {
        performClickAnimationShortDuration(
            algorithm.itemView,
            true,
            algorithm.adapter.mContext ?: algorithm.itemView.context
        )
        val list = algorithm.adapter.mFeedList
        if (list != null) {
            if ((algorithm.bindingAdapterPosition >= 0) && (algorithm.bindingAdapterPosition < list.size)) {
                // The current beforeAfter value is read at the moment of the tap, not when the
                // holder was bound.
                algorithm.adapter.onItemSelected.invoke(
                    list[algorithm.bindingAdapterPosition],
                    algorithm.bindingAdapterPosition,
                    algorithm.adapter.beforeAfter
                )
            }
        }
    }
}
