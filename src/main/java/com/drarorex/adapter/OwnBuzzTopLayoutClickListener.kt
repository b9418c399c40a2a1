/*
 * Forwards a click on the attached view to the row's layout_top container, so that container's own
 * click handler runs.
 */
package com.drarorex.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R

class OwnBuzzTopLayoutClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        itemView.findViewById<ConstraintLayout>(R.id.layout_top).performClick()
    }
}
