package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLikeOneSeeMoreClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the section's "See more" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // Must not be set on this same text view, or performClick would call this listener again
        // without end.
        this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one_podcast).performClick()
    }
}
