/*
 * Redirects a click to the row's bold new-to-streaming text view, reusing that view's click
 * listener.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiBoldTextView

internal class NewToStreamingTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The lookup is repeated on every click and needs the id present in itemView.
        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).performClick()
    }
}
