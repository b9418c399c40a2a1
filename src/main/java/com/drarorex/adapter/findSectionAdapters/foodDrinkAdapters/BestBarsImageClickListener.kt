package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class BestBarsImageClickListener(private val bars: FindFoodDrinkAdapter.ViewHolderBestBars) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 6, as BestBarsSeeMoreClickListener and BestBarsTitleClickListener also do; change them together.
        bars.adapter.mFoodDrinkClickHandler.onSeeAllClick(6)
    }
}
