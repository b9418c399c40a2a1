/*
 * Passes the click to the new-seasons see-more text view in the row, which runs its own listener.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

internal class NewSeasonsSeeMoreClickListener(private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Because of the safe call, the click is silently dropped if itemView lacks this view.
        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_new_seasons)
            ?.performClick()
    }
}
