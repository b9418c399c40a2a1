/*
 * Re-fires the click on the row's because-you-like-one see-more text view, reusing that view's
 * listener.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLikeOneSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A missing view makes the non-null call throw, since no safe-call guard is used here.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).performClick()
    }
}
