/*
 * Finds the your-saved see-more text view in the item view and calls performClick on it, handing
 * this click to its listener.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class YourSavedSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_your_saved_podcast)
            .performClick()
    }

}
