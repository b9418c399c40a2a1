/*
 * Forwards a tap to the row's like icon by calling performClick on it, so the icon's own click
 * listener does the work.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R

internal class OwnReviewLikeIconClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.findViewById<AppCompatImageView>(R.id.img_like)
            .performClick()
    }
}
