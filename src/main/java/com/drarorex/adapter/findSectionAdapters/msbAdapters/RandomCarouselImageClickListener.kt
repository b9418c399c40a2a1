/*
 * Relays a click on the attached view to the random-list carousel see-more text in itemView, so
 * that text's listener does the work.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class RandomCarouselImageClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_random_list_carousel).performClick()
    }
}
