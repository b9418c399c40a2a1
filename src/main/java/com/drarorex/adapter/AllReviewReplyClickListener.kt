/*
 * Sends a tap on a ViewHolderAllReview row to onItemAction as REPLYONCOMMENT, with the holder's
 * current bound position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class AllReviewReplyClickListener(private val holder: ReviewsAdapter.ViewHolderAllReview) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.REPLYONCOMMENT
        )
    }

}
