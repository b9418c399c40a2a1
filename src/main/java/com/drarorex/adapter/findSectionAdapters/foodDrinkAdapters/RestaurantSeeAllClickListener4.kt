package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class RestaurantSeeAllClickListener4(private val restaurant: FindFoodDrinkAdapter.ViewHolderBestRestaurant) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 5, as RestaurantSeeAllClickListener2 and 3 also do; change them together.
        restaurant.adapter.mFoodDrinkClickHandler.onSeeAllClick(5)
    }
}
