/*
 * Removes one item from the list under key 5 of mFoodDrinkDataMap, then redraws
 * mFindFoodDrinkAdapter and its carousels.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.data.foreventbus.FindFoodDrinkRefresh
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

fun FindFoodDrinkFragment.refreshRestaurantsDeepDiveItem(comingValue: FindFoodDrinkRefresh) {
    val deepDiveItem = comingValue.dataItem
    // A null position reads index 0.
    val dataItem = (mFoodDrinkDataMap[5] as List<*>?)
        ?.get(comingValue.position ?: 0) as FoodDrinkDataItem
    // Ids must match, so a stale position removes nothing.
    if (deepDiveItem?.id == dataItem.id) {
        mFoodDrinkDataMap[5]?.let{
            (it as MutableList<FoodDrinkDataItem>).remove(dataItem)
        }
        mFindFoodDrinkAdapter.notifyDataSetChanged()
        mFindFoodDrinkAdapter.refreshItemsCarousels()
    }
}
