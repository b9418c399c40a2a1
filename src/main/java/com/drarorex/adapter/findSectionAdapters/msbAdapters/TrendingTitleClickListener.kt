/*
 * Forwards clicks to the trending-now see-more text view, letting the attached view share its
 * single handler.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class TrendingTitleClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_trending_now).performClick()
    }
}
