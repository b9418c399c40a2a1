/*
 * Redirects a click on any view to the row's itemView, running its click listener.
 */
package com.drarorex.adapter

import android.view.View

internal class OwnBuzzItemViewClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.performClick()
    }
}
