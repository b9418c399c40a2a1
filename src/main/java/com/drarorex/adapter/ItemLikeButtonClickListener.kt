/*
 * Handles the like button on a feed item row. It animates img_like, reports a like toggle
 * (LIKEDISLIKED, ITEM_TYPE) to onLikeUnlikeClick, and then refreshes the holder's counts and like
 * image from the same entry.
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

class ItemLikeButtonClickListener(private val holder: ViewHolderItemNonAlgorithm) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        performClickAnimation(holder.itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        val list = holder.adapter.mFeedList
        // Only NO_POSITION (-1) is filtered here; any other bound position is used directly as a
        // list index.
        if (list != null && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            holder.adapter.onLikeUnlikeClick.invoke(
                list[holder.bindingAdapterPosition],
                holder.bindingAdapterPosition,
                LikeType.LIKEDISLIKED,
                ItemType.ITEM_TYPE
            )

            // Runs after the callback, so the refreshed views read the item as it stands once the
            // callback returns.
            holder.setCountData(list[holder.bindingAdapterPosition])
            holder.setLikeImage(list[holder.bindingAdapterPosition] as DataItem)
        }
    }
}
