package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiBoldTextView

internal class LatestListCheckOutClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the "check out" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // this. picks the stored row; the same-named parameter is the clicked view and would be
        // searched instead.
        this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).performClick()
    }
}
