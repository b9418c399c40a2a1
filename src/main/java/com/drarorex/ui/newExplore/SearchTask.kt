/*
 * Suspending step that shows or hides the bottom search hint by keyboard state, then, only when
 * the search field has text, logs a Firebase event with the lowercased next-page value and runs
 * performSearch on that text.
 */
package com.drarorex.ui.newExplore

import android.os.Bundle
import android.widget.TextView
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.isKeyboardOpen
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularEditText

/** Shows the bottom search hint while the keyboard is open and runs the search for non-empty input. */
class SearchTask(private val fragment: SearchNewExploreFragment) {
    suspend fun run() {
        // A null activity counts as keyboard closed, so the hint is hidden.
        if (fragment.lifecycleActivity?.isKeyboardOpen() == true) {
            fragment.requireView().findViewById<TextView>(R.id.txt_search_bottom).makeVisible()
        } else {
            fragment.requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
        }
        val view = fragment.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)
        // Null text counts as length 0, so no event or search happens.
        if ((view.text?.length ?: 0) > 0) {
            val bundle = Bundle()
            bundle.putString(
                "nextpage", fragment.mSearchNextPage!!.toLowerCase()
            )
            Utils.logFireBaseEvents("searchrecco", bundle)
            fragment.performSearch(view.text.toString())
        }
    }
}
