/*
 * Internal listener that invokes the adapter's onLikeUnlikeClick function for an own-buzz row with
 * LikeType.LIKESLIST, without any click animation.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType

internal class OwnBuzzLikesListClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnBuzz) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The guard drops a click while the holder has no position (-1) or points at or past
        // mDataList.size; with 5 items, only 0 to 4 pass.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            // Sends LikeType.LIKESLIST for this row, which must be a ReviewsShoutCombineItem.
            holder.adapter.onLikeUnlikeClick.invoke(
                holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
                holder.bindingAdapterPosition,
                LikeType.LIKESLIST
            )
        }
    }
}
