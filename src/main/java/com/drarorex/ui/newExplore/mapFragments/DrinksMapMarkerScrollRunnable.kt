/*
 * When run, smoothly scrolls the map's food and drink list to the stored position. A null position
 * does nothing.
 */
package com.drarorex.ui.newExplore.mapFragments

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R

class DrinksMapMarkerScrollRunnable(
    private val position: Int?,
    private val mapFragment: DrinksMapFragment
): Runnable{

    override fun run() {
        position?.let {
            // The non-null assertion throws if the fragment has no view when this runs.
            val drinksRecycler =
                mapFragment.view!!.findViewById(R.id.recycler_view_map_food_drinks) as RecyclerView
            drinksRecycler.smoothScrollToPosition(it)
        }
    }
}
