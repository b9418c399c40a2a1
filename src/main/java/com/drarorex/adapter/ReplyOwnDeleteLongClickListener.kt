/*
 * Sends a long press on a ViewHolderReviewReplyOwn row to the adapter's onItemAction as
 * DELETECOMMENT.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReplyOwnDeleteLongClickListener(private val holder: ReviewsAdapter.ViewHolderReviewReplyOwn) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.DELETECOMMENT
        )
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
