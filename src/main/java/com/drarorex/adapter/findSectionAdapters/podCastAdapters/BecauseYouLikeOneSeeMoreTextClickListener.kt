package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLikeOneSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the section's "See more" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // The lookup runs on every click against the row given at construction, never against the
        // clicked view.
        this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one_podcast).performClick()
    }
}
