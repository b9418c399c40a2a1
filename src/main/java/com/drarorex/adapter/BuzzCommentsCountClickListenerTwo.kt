/*
 * Forwards a click on any view to the comments-count text view inside itemView, so that view's own
 * click listener runs.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BuzzCommentsCountClickListenerTwo(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).performClick()
    }
}
