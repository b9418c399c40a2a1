/*
 * Sends a long press on a ViewHolderAllReview row to the adapter's onItemAction as REPORTREVIEW.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class AllReviewReportLongClickListener(private val holder: ReviewsAdapter.ViewHolderAllReview) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.REPORTREVIEW
        )
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
