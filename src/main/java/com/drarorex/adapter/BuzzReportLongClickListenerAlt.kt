/*
 * A long press passes the holder's bindingAdapterPosition as is to onReportBuzz and returns true,
 * consuming the event so no click follows.
 */
package com.drarorex.adapter

import android.view.View

class BuzzReportLongClickListenerAlt(private val holder: CategoryDetailsAdapter.ViewHolderBuzz) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        holder.adapter.onReportBuzz(holder.bindingAdapterPosition)
        return true
    }
}
