package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLikeTwoSeeMoreClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the section's "See more" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // Without this., the lookup would run on the clicked view passed to onClick, not on the
        // stored row.
        this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_two_podcast).performClick()
    }
}
