/*
 * Forwards a tap to the item's img_like image by calling performClick on it, so that image's own
 * listener handles the tap.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R

class ReviewLikeImageClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClick()
    }

}
