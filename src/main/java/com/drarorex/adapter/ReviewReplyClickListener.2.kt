package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReviewReplyClickListener(private val holder: ReviewsAdapter.ViewHolderReview) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Position is resolved when clicked, so it stays right after list changes.
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.REPLYONCOMMENT
        )
    }

}
