/*
 * Single callback reporting the position of a clicked filter item.
 */
package com.drarorex.callback

interface FindFoodDrinkFilter {
    fun onItemClick(pos: Int)
}
