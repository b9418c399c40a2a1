/*
 * Sends a long press on a ViewHolderReview row to onItemAction as REPORTREVIEW, but only while the
 * adapter's isBookmark equals false.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReviewReportLongClickListener(private val holder: ReviewsAdapter.ViewHolderReview) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        if (holder.adapter.isBookmark == false) {
            holder.adapter.onItemAction.invoke(
                holder.bindingAdapterPosition,
                ItemAction.REPORTREVIEW
            )
        }
        // The long press is consumed even when the bookmark check skipped the report.
        return true
    }
}
