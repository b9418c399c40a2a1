package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class PopularListSeeAllClickListener3(private val list: FindFoodDrinkAdapter.ViewHolderPopularList) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 4, as PopularListSeeAllClickListener2 and 4 also do; change them together.
        list.adapter.mFoodDrinkClickHandler.onSeeAllClick(4)
    }
}
