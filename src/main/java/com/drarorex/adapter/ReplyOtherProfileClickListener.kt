/*
 * Sends a tap on a ViewHolderReviewReplyOther row to onItemAction as USERPROFILE. The view
 * argument is nullable and never read.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReplyOtherProfileClickListener(private val holder: ReviewsAdapter.ViewHolderReviewReplyOther) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.USERPROFILE
        )
    }
}
