/*
 * Forwards a click on the attached view to the row's buzz_content_container, so that container's
 * own click handler runs.
 */
package com.drarorex.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R

class BuzzContentClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        itemView.findViewById<ConstraintLayout>(R.id.buzz_content_container).performClick()
    }
}
