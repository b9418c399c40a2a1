/*
 * Relays a click to the txt_see_more_all_time_greatest view inside the row, so one handler serves
 * both.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class AllTimeGreatestSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null result from findViewById makes this call throw, so the id must exist in itemView.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest).performClick()
    }
}
