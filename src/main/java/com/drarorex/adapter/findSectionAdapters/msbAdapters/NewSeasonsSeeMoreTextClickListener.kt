/*
 * Relays a click to the txt_see_more_new_seasons view so both entry points lead to one action.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class NewSeasonsSeeMoreTextClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The safe call makes a missing view a no-op instead of an exception.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_new_seasons)
            ?.performClick()
    }
}
