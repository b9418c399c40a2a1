package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class BestInPlaceTitleClickListener(private val place: FindFoodDrinkAdapter.ViewHolderBestInPlace) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 3, as BestInPlaceSeeMoreClickListener and BestInPlaceImageClickListener also do; change them together.
        place.adapter.mFoodDrinkClickHandler.onSeeAllClick(3)
    }
}
