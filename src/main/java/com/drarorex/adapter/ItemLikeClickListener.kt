/*
 * Follows the same like-toggle flow as ItemLikeButtonClickListener for a feed item row. The
 * holder's position is read once into a local, so the callback, the count refresh and the image
 * refresh all use one index.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.data.inspiration.DataItem
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class ItemLikeClickListener(private val holder: ViewHolderItemNonAlgorithm) : View.OnClickListener {
    override fun onClick(v: View?) {
        performClickAnimation(holder.itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        val list = holder.adapter.mFeedList
        val position = holder.bindingAdapterPosition
        // A position of -1 means the holder is not bound to an adapter entry, so nothing is
        // reported.
        if (list != null && position != RecyclerView.NO_POSITION) {
            holder.adapter.onLikeUnlikeClick.invoke(
                list[position],
                position,
                LikeType.LIKEDISLIKED,
                ItemType.ITEM_TYPE
            )

            holder.setCountData(list[position])
            holder.setLikeImage(list[position] as DataItem)
        }
    }
}
