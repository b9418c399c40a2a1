/*
 * Looks up the trending-now see-more text view within the item view and triggers its click with
 * performClick, so its listener does the work.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class TrendingNowSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_trending_now_podcast)
            .performClick()
    }

}
