/*
 * Forwards a tap to the item's constraint_layout_view child. If that child is not found, the safe
 * call drops the tap.
 */
package com.drarorex.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R

class ReplyOwnLayoutClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_view)?.performClick()
    }
}
