/*
 * Relays the click to the because-you-like-two see-more text view, so its listener handles both
 * entry points.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLikeTwoSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The lookup is repeated on each click and is not cached.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_two).performClick()
    }
}
