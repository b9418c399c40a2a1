/*
 * Passes the latitude and longitude given at construction to NavigationManager's city and country
 * lookup. lookup is a suspend function, so it must be called from a coroutine.
 */
package com.drarorex.ui.baseFragments

import androidx.fragment.app.FragmentActivity

import com.drarorex.ui.NavigationManager

// Looks up city and country for the given coordinates.
internal class CityLookupFromCoords(
    private val activity: FragmentActivity,
    private val fragment: BaseFragment,
    private val lat: Double,
    private val lng: Double,
) {

    suspend fun lookup() {
        NavigationManager.getCityCountry(
            activity,
            1,
            lat,
            lng
        )
    }
}
