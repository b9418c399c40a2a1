/*
 * Smooth-scrolls the fragment's food-and-drinks list to a position when run; a null position does
 * nothing, and requireView throws if there is no view.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R

internal class MarkerScrollRunnable(private val position: Int?, private val fragment: FoodMapSavedFragment) :
    Runnable {

    override fun run() {
        if (position != null) {
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).smoothScrollToPosition(position)
        }
    }
}
