/*
 * Re-dispatches a tap to the stored itemView, which runs whatever click listener that view
 * carries.
 */
package com.drarorex.adapter

import android.view.View

class ReplyOtherItemClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        itemView.performClick()
    }
}
