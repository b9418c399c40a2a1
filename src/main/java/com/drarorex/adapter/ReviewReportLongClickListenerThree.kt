/*
 * Same behaviour as ReviewReportLongClickListenerOne: on long press, reports the holder's position
 * to onReportReview and consumes the event.
 */
package com.drarorex.adapter

import android.view.View

internal class ReviewReportLongClickListenerThree(private val holder: CategoryDetailsAdapter.ViewHolderReview) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.adapter.onReportReview.invoke(holder.bindingAdapterPosition)
        return true
    }
}
