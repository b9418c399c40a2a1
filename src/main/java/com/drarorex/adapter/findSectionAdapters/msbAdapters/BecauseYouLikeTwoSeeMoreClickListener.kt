/*
 * Redirects a click to the txt_see_more_because_you_like_two text view of the same row.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLikeTwoSeeMoreClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // performClick runs whatever listener that view holds and requires the view to exist in
        // itemView.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_two).performClick()
    }
}
