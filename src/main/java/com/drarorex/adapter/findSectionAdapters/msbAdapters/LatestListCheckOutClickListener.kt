/*
 * Re-fires the click on the bold txt_check_out_latest_list view in the row, reusing its listener.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiBoldTextView

internal class LatestListCheckOutClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A missing view makes this throw, because there is no null-safe call.
        itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).performClick()
    }
}
