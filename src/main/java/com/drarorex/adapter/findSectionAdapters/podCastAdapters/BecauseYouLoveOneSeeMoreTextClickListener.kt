package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLoveOneSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the section's "See more" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // Only the row passed to the constructor is searched; the clicked view from onClick is
        // ignored.
        this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one_podcast).performClick()
    }
}
