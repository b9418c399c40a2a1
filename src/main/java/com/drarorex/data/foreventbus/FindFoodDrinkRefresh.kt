/*
 * Immutable value holding the same nullable carousel, category and position integers as the
 * explore refresh, plus an optional food and drink item.
 */
package com.drarorex.data.foreventbus

import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

data class FindFoodDrinkRefresh(
    val carouselFrom: Int?,
    val category: Int?,
    val position: Int?,
    val dataItem: FoodDrinkDataItem?,
)
