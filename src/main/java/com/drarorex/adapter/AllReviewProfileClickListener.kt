/*
 * Sends a tap on a ViewHolderAllReview row to onItemAction as USERPROFILE, with the position read
 * when the tap happens.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class AllReviewProfileClickListener(private val holder: ReviewsAdapter.ViewHolderAllReview) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.USERPROFILE
        )
    }

}
