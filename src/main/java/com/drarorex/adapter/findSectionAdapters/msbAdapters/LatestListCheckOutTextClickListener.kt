/*
 * Forwards a click to the row's latest-list check-out text view so that view's listener handles
 * it.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiBoldTextView

internal class LatestListCheckOutTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The view is looked up again on each click.
        itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).performClick()
    }
}
