/*
 * Reads the saved city and country, calls hitUpdateProfileApi on ioScope when no city is saved,
 * then writes both values back to Preferences.
 */
package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.lifecycleScope

import com.drarorex.utils.saveValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import unnamed.Preferences

internal fun InspirationFragment.getCityFromLatLng(lat: Double, lng: Double) {
    val savedBLocation = Preferences.prefs?.getString("city_preferred", null)
    val savedBCountry = Preferences.prefs?.getString("country", null)
    lifecycleScope.launch(Dispatchers.Main) {
        // The launched job is not awaited, so the write-back below can run before the profile
        // update finishes.
        if (savedBLocation.isNullOrEmpty()) ioScope.launch {
            this.async {
                hitUpdateProfileApi(lat, lng)
            }
        }
        Preferences.prefs?.saveValue("city_preferred", savedBLocation)
        Preferences.prefs?.saveValue("country", savedBCountry)
    }
}
