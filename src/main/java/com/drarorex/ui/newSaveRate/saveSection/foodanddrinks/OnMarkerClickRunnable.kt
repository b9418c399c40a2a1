package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R

/**
 * Scrolls the map list to the item that belongs to the clicked marker
 */
internal class OnMarkerClickRunnable(private val position: Int?, private val fragment: SaveScreenMapPagerFragment) : Runnable {
    override fun run() {
        // A null position skips the scroll; view!! throws if this runs after the fragment's view
        // is destroyed.
        position?.run {
            fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks).smoothScrollToPosition(this)
        }

    }
}
