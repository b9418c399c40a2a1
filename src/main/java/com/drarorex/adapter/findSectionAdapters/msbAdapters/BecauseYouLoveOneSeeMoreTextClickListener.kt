/*
 * Forwards a click to the because-you-love-one see-more text view, which runs its own click
 * listener.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLoveOneSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The view is looked up in itemView on each click, and performClick fires that view's
        // listener.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).performClick()
    }
}
