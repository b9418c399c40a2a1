/*
 * Sends a tap on a ViewHolderAllReview row to the adapter's onItemAction as USERPROFILE, using the
 * holder's position at tap time.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class AllReviewOtherProfileClickListener(private val holder: ReviewsAdapter.ViewHolderAllReview) :
    View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.USERPROFILE
        )
    }
}
