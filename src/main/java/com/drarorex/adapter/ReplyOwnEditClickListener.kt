/*
 * Sends a tap on a ViewHolderReviewReplyOwn row to onItemAction as EDITCOMMENT, with the position
 * read at tap time.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReplyOwnEditClickListener(private val holder: ReviewsAdapter.ViewHolderReviewReplyOwn) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.EDITCOMMENT
        )
    }
}
