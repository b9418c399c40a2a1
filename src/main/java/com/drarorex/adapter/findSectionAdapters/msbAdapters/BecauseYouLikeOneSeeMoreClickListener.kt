/*
 * Passes the click to the txt_see_more_because_you_like_one view inside the row, which runs its
 * own listener.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class BecauseYouLikeOneSeeMoreClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The view is searched within itemView each time and must be present there.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).performClick()
    }
}
