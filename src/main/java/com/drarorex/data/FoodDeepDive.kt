/*
 * Pairs a food-and-drink carousel item with a flag marking it for removal.
 */
package com.drarorex.data

import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem

data class FoodDeepDive (
    var foodDeepDive: FoodDrinkDataItem,
    var removeItem: Boolean
)
