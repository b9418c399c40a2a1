/*
 * Handles a reply tap for either adapter's review holder, with each constructor choosing the
 * action and onClick running it.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.utils.ItemAction

/** Reply tap on a review row, of either CategoryDetailsAdapter or ReviewsAdapter. */
class ReviewReplyClickListener private constructor(private val click: () -> Unit) : View.OnClickListener {

    /**
     * CategoryDetailsAdapter path: a negative position is skipped, and a null item id is sent as
     * an empty string to onReplySelected.
     */
    internal constructor(holder: CategoryDetailsAdapter.ViewHolderReview) : this({
        if (holder.bindingAdapterPosition >= 0) {
            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem
            holder.adapter.onReplySelected.invoke(item.id.orEmpty(), holder.bindingAdapterPosition)
        }
    })

    /**
     * ReviewsAdapter path: sends only the current position with ItemAction.REPLYONCOMMENT, with no
     * position check or item lookup here.
     */
    constructor(holder: ReviewsAdapter.ViewHolderReview) : this({
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.REPLYONCOMMENT
        )
    })

    override fun onClick(view: View?) = click()
}
