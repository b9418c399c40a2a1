/*
 * Forwards a click on any view to the row's img_comment image, so that image's own click handler
 * runs; if no such view is found, nothing happens.
 */
package com.drarorex.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R

class AdminListCommentClickListener(val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.findViewById<AppCompatImageView>(R.id.img_comment)?.performClick()
    }
}
