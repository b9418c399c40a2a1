package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiBoldTextView

internal class NewToStreamingTextClickListener(private val itemView: View) : View.OnClickListener {

    /**
     * Forwards the click to the "new to streaming" text view.
     *
     * @param itemView the clicked view, not used
     */
    override fun onClick(itemView: View) {
        // Only the row passed to the constructor is searched; the clicked view is ignored.
        this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).performClick()
    }
}
