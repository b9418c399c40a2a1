package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class BestInPlaceSeeMoreClickListener(private val place: FindFoodDrinkAdapter.ViewHolderBestInPlace) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 3, as BestInPlaceTitleClickListener and BestInPlaceImageClickListener also do; change them together.
        place.adapter.mFoodDrinkClickHandler.onSeeAllClick(3)
    }
}
