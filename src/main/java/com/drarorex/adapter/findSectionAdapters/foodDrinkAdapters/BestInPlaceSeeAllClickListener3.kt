package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class BestInPlaceSeeAllClickListener3(private val place: FindFoodDrinkAdapter.ViewHolderBestInPlace) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 3, as BestInPlaceSeeAllClickListener2 and 4 also do; change them together.
        place.adapter.mFoodDrinkClickHandler.onSeeAllClick(3)
    }
}
