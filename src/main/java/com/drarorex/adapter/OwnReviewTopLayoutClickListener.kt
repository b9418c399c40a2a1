/*
 * Forwards a tap to the row's layout_top container by calling performClick on it, so that
 * container's click listener handles it.
 */
package com.drarorex.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R

internal class OwnReviewTopLayoutClickListener(private val itemView: View) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.findViewById<ConstraintLayout>(R.id.layout_top)
            .performClick()
    }
}
