/*
 * Handles the redo-search button: it sets mRedoClicked, hides the button and reloads map data for
 * the current deepDiveValue, with a 161 branch that the filter listeners lack.
 */
package com.drarorex.ui.mapFragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import kotlinx.coroutines.launch

class RedoSearchClickListener(private val fragment: MapWorkFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        // fromRate is only ever set true here, never cleared, and only when markerClickIT is
        // showing.
        if (fragment.requireView().findViewById<View>(R.id.markerClickIT).visibility == View.VISIBLE)
            fragment.fromRate = true
        fragment.mRedoClicked = true
        fragment.hideRedoSearchButton()

        // Reload the map data for the current deep-dive mode
        when (fragment.deepDiveValue) {
            162 -> {
                fragment.lifecycleScope.launch {
                    fragment.hitApiForBookmarks()
                }
            }
            163 -> {
                fragment.hitApiReviews()
            }
            161 -> {
                fragment.hitApi()
            }
            else -> {
                fragment.hitFoodDrinkforMap()
            }

        }
    }
}
