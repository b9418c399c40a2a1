/*
 * Sends the feed item row's entry and position to onLikeUnlikeClick with LIKESLIST and ITEM_TYPE,
 * without any animation, redraw or MultipleClickHandler check.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType

class ItemLikesClickListener(private val holder: ViewHolderItemNonAlgorithm) : View.OnClickListener {
    override fun onClick(v: View?) {
        val list = holder.adapter.mFeedList
        val position = holder.bindingAdapterPosition
        // The check position in list.indices drops -1 and any position at or past the list size.
        if (list != null && position in list.indices) {
            holder.adapter.onLikeUnlikeClick.invoke(
                list[position],
                position,
                LikeType.LIKESLIST,
                ItemType.ITEM_TYPE
            )
        }
    }
}
