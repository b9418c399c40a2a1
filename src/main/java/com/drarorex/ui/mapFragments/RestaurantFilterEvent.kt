/*
 * A suspend extension on MapWorkFragment logs the restaurants establishment filter click, with the
 * same arguments as the cafe chip's event apart from the restaurants label, so callers need a
 * coroutine.
 */
package com.drarorex.ui.mapFragments

import com.drarorex.R
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

internal suspend fun MapWorkFragment.restaurantFilterEvent() {
    MixPanelUtils.foodDrinkEventFilterClick(
        "Find Map",
        Utils.getCategoryInteger(Category.RESTAURANT),
        "Establishment",
        Utils.getFoodDrinkEventCarouselName(mCarouselValue),
        getString(R.string.restaurants),
        mCityName
    )
}
