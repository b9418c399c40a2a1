package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class PopularListImageClickListener(private val list: FindFoodDrinkAdapter.ViewHolderPopularList) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 4, as PopularListSeeMoreClickListener and PopularListTitleClickListener also do; change them together.
        list.adapter.mFoodDrinkClickHandler.onSeeAllClick(4)
    }
}
