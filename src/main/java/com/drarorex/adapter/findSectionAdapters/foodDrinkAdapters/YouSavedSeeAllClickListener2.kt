package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class YouSavedSeeAllClickListener2(private val saved: FindFoodDrinkAdapter.ViewHolderFDYouSaved) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 7, as YouSavedSeeAllClickListener3 and 4 also do; change them together.
        saved.adapter.mFoodDrinkClickHandler.onSeeAllClick(7)
    }
}
