/*
 * Sends a tap on a ViewHolderReview row to onItemAction as USERPROFILE, with the position read
 * when the tap happens.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReviewProfileClickListener(private val holder: ReviewsAdapter.ViewHolderReview) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.USERPROFILE
        )
    }

}
