/*
 * Forwards a click on the attached view to the row's img_like view, so that view's click handler
 * runs.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R

class BuzzLikeImageClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClick()
    }
}
