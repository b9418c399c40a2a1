package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class AllTimeGreatestSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the section's "See more" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // If the row has no view with this id, findViewById returns null and performClick throws
        // NullPointerException.
        this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest_podcast).performClick()
    }
}
