/*
 * A long press sends the holder's bindingAdapterPosition unchanged to onReportBuzz and returns
 * true, so the event counts as handled and no click follows.
 */
package com.drarorex.adapter

import android.view.View

class BuzzReportLongClickListenerSecond(private val holder: CategoryDetailsAdapter.ViewHolderBuzz) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        holder.adapter.onReportBuzz(holder.bindingAdapterPosition)
        return true
    }
}
