/*
 * Handles a tap on an admin-list row's like control. It animates img_like, reports a like toggle
 * (LIKEDISLIKED, LIST_TYPE) for the row to onLikeUnlikeClick, and refreshes the holder's counts
 * and like image. These are the same steps as a double tap in AdminListDoubleClickListener.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderAdminList
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation

class AdminListLikeClickListener(
    private val holder: ViewHolderAdminList,
    val itemView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The animation runs even when the position check below fails.
        performClickAnimation(itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        val list = holder.adapter.mFeedList
        if (list != null) {
            if ((holder.bindingAdapterPosition >= 0) && (holder.bindingAdapterPosition < list.size)) {
                holder.adapter.onLikeUnlikeClick.invoke(
                    list[holder.bindingAdapterPosition],
                    holder.bindingAdapterPosition,
                    LikeType.LIKEDISLIKED,
                    ItemType.LIST_TYPE
                )

                holder.setCountData(list[holder.bindingAdapterPosition])
                holder.setLikeDislikeImage(list[holder.bindingAdapterPosition])
            }
        }
    }
}
