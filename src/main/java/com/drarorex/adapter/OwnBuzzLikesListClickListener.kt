package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.LikeType

class OwnBuzzLikesListClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnBuzz) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            // Sends LikeType.LIKEDISLIKED for this row, which must be a ReviewsShoutCombineItem;
            // invalid positions are skipped.
            holder.adapter.onLikeUnlikeClick(
                holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem,
                holder.bindingAdapterPosition, LikeType.LIKEDISLIKED
            )
        }
    }
}
