package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

/**
 * Toggles the like of a non-algorithm item and redraws its count and icon.
 */
class ItemLikeClickListener(private val holder: ViewHolderItemNonAlgorithm) : View.OnClickListener {
    override fun onClick(v: View?) {
        // There is no MultipleClickHandler gate, so every tap reaches the callback.
        performClickAnimation(holder.itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        val list = holder.adapter.mFeedList
        if (list != null) {
            holder.adapter.onLikeUnlikeClick.invoke(
                list[holder.bindingAdapterPosition],
                holder.bindingAdapterPosition,
                LikeType.LIKEDISLIKED,
                ItemType.ITEM_TYPE
            )

            holder.setCountData(list[holder.bindingAdapterPosition])
            // The cast requires the entry to be a DataItem. Count is redrawn before the icon.
            holder.setLikeImage(list[holder.bindingAdapterPosition] as DataItem)
        }
    }
}
