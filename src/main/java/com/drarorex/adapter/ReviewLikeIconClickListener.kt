/*
 * Forwards a tap to the review row's like icon via performClick, so the icon's listener handles
 * it.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R

internal class ReviewLikeIconClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClick()
    }
}
