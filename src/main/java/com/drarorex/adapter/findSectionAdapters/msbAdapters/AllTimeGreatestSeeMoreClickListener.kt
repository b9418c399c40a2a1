/*
 * Turns a click anywhere it is attached into a click on the all-time-greatest see-more text view.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class AllTimeGreatestSeeMoreClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The lookup runs inside itemView on every click, and performClick runs that text view's
        // own listener.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest).performClick()
    }
}
