/*
 * Relays a click to the txt_see_more_latest_from_friends view, whose own listener then does the
 * work.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class LatestFromFriendsSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The lookup happens fresh on every click.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends).performClick()
    }
}
