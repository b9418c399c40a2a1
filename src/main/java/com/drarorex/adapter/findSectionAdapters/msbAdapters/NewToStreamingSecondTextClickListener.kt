/*
 * Forwards the click to the bold txt_new_to_streaming text view, so its listener performs the
 * action.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiBoldTextView

internal class NewToStreamingSecondTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This throws if itemView holds no view with that id.
        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).performClick()
    }
}
