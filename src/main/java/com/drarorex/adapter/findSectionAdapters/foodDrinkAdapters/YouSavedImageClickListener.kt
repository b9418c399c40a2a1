package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class YouSavedImageClickListener(private val saved: FindFoodDrinkAdapter.ViewHolderFDYouSaved) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Passes 7, as YouSavedSeeMoreClickListener and YouSavedTitleClickListener also do; change them together.
        saved.adapter.mFoodDrinkClickHandler.onSeeAllClick(7)
    }
}
