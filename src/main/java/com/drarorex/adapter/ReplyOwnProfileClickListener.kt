/*
 * Sends a tap on a ViewHolderReviewReplyOwn row to onItemAction as USERPROFILE, at the holder's
 * position when tapped.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReplyOwnProfileClickListener(private val holder: ReviewsAdapter.ViewHolderReviewReplyOwn) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.USERPROFILE
        )
    }

}
