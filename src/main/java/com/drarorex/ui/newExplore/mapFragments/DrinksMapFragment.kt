package com.drarorex.ui.newExplore.mapFragments

import android.os.Bundle
import com.drarorex.utils.Constants

/**
 * The drinks page of the eat and drinks map: the food map held on the bar category.
 */
class DrinksMapFragment : FoodMapFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateCategory(Constants.EATANDBAR.DRINKS)
    }
}
