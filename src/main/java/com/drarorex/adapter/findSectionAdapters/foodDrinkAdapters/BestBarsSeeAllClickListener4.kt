package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class BestBarsSeeAllClickListener4(private val bars: FindFoodDrinkAdapter.ViewHolderBestBars) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 6, as BestBarsSeeAllClickListener2 and 3 also do; change them together.
        bars.adapter.mFoodDrinkClickHandler.onSeeAllClick(6)
    }
}
