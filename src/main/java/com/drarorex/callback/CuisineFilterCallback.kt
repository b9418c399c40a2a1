/*
 * Click callback carrying the clicked cuisine filter item and its list position.
 */
package com.drarorex.callback

import com.drarorex.data.cuisines.CuisineRestoFilterData

interface CuisineFilterCallback {
    fun onCallClick(dataItem: CuisineRestoFilterData, position: Int)
}
