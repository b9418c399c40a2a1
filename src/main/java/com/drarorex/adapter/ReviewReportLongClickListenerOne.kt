/*
 * A long press sends the row's current binding position to onReportReview, and returning true
 * marks the long click as consumed.
 */
package com.drarorex.adapter

import android.view.View

internal class ReviewReportLongClickListenerOne(private val holder: CategoryDetailsAdapter.ViewHolderReview) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.adapter.onReportReview.invoke(holder.bindingAdapterPosition)
        return true
    }
}
