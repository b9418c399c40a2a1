/*
 * Handles taps on an admin-list row and lets DoubleClickListener decide whether a tap is a double
 * or a single tap. A double tap animates the like icon, reports a like toggle for the current row
 * to the adapter's onLikeUnlikeClick, and then redraws the holder's counts and like image. A
 * single tap animates the row and passes its item to onAdminListItemClicked with false.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderAdminList
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.performClickAnimationShortDuration

class AdminListDoubleClickListener(
    private val holder: ViewHolderAdminList,
    val itemView: View
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        performClickAnimation(itemView.findViewById<AppCompatImageView>(R.id.img_like), true)
        val list = holder.adapter.mFeedList
        if (list != null) {
            // Skips an unbound holder (NO_POSITION is -1) or a position past the list's end; with
            // 3 items, position 3 is ignored.
            if ((holder.bindingAdapterPosition >= 0) && (holder.bindingAdapterPosition < list.size)) {
                holder.adapter.onLikeUnlikeClick.invoke(
                    list[holder.bindingAdapterPosition],
                    holder.bindingAdapterPosition,
                    LikeType.LIKEDISLIKED,
                    ItemType.LIST_TYPE
                )

                // Runs after the callback, so the count and the image are read from the item as it
                // stands once the callback returns.
                holder.setCountData(list[holder.bindingAdapterPosition])
                holder.setLikeDislikeImage(list[holder.bindingAdapterPosition])
            }
        }
    }

    override fun onSingleClick(v: View?) {
        // Uses the row's own context when the adapter's mContext is null.
        performClickAnimationShortDuration(itemView, true, holder.adapter.mContext ?: itemView.context)
        val list = holder.adapter.mFeedList
        if (list != null) {
            if ((holder.bindingAdapterPosition >= 0) && (holder.bindingAdapterPosition < list.size)) {
                performClickAnimation(itemView, false)
                holder.adapter.onAdminListItemClicked.invoke(
                    list[holder.bindingAdapterPosition],
                    false
                )
            }
        }
    }
}
