/*
 * Resolves a city and country for a two-element coordinate list by passing both values as doubles
 * to NavigationManager.
 */
package com.drarorex.ui.chooseOption

import androidx.fragment.app.FragmentActivity
import com.drarorex.ui.NavigationManager

suspend fun lookupCityCountry(
    activity: FragmentActivity,
    coordinates: List<Number>
) {
            NavigationManager.getCityCountry(
                activity,
                1,
                coordinates[1].toDouble(),
                coordinates[0].toDouble()
            )
}
