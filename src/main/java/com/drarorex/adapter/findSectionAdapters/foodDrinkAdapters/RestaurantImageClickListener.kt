package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class RestaurantImageClickListener(private val restaurant: FindFoodDrinkAdapter.ViewHolderBestRestaurant) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 5, as RestaurantSeeMoreClickListener and RestaurantTitleClickListener also do; change them together.
        restaurant.adapter.mFoodDrinkClickHandler.onSeeAllClick(5)
    }
}
