package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLoveTwoSeeMoreClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the section's "See more" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // this. picks the stored row; the same-named parameter is the clicked view and would be
        // searched instead.
        this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_two_podcast).performClick()
    }
}
