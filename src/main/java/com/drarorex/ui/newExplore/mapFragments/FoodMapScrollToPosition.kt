/*
 * Runnable that smoothly scrolls the fragment's food and drinks list to a given position. A null
 * position does nothing, and the fragment's view must exist when it runs.
 */
package com.drarorex.ui.newExplore.mapFragments

import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R

internal class FoodMapScrollToPosition(
    private val position: Int?,
    private val fragment: FoodMapFragment
) : Runnable {

    override fun run() {
        position?.let {
            fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks)
                .smoothScrollToPosition(it)
        }


    }
}
