/*
 * When run, scrolls the fragment's food-and-drinks list to the item position given for a marker.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R

internal class MarkerClickRunnable(
    private val position: Int?,
    private val fragment: DrinksMapSavedFragment
) : Runnable {

    override fun run() {
        // A null position ends the run without scrolling.
        val pos = position ?: return
        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks)
            .smoothScrollToPosition(pos)
    }
}
