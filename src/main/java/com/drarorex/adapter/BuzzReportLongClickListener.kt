/*
 * A long press hands the holder's current bindingAdapterPosition, as is, to the adapter's
 * onReportBuzz.
 */
package com.drarorex.adapter

import android.view.View

class BuzzReportLongClickListener(private val holder: CategoryDetailsAdapter.ViewHolderBuzz) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        holder.adapter.onReportBuzz(holder.bindingAdapterPosition)
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
