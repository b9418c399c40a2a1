/*
 * Sends a tap on a ViewHolderReviewReplyOther row to onItemAction as EDITCOMMENT, at the holder's
 * position when tapped.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReplyOtherEditClickListener(private val holder: ReviewsAdapter.ViewHolderReviewReplyOther) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.EDITCOMMENT
        )
    }
}
