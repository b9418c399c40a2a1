/*
 * Turns a latitude and longitude into a city and country name with the platform Geocoder and saves
 * both in preferences. A type of 1 stores the city under the preferred key; any other value stores
 * it under the current key.
 */
package com.drarorex.ui

import android.app.Activity
import android.location.Geocoder
import android.util.Log

import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue

import java.util.Locale

import unnamed.Preferences

internal fun cityCountry(context: Activity?, lat: Double, lon: Double, type: Int) {
    if (NavigationManager.isAlreadyGeoCodingRunning) return  // only one geocoding lookup at a time
    var city = ""
    var country = ""
    try {
        NavigationManager.isAlreadyGeoCodingRunning = true
        val geoCoder = Geocoder(context, Locale.getDefault())
        // Asks for at most one address, and only its first entry is read.
        val addresses = geoCoder.getFromLocation(lat, lon, 1)
        if (addresses == null || addresses.isEmpty()) {
            city = ""
            country = ""
        } else {
            city = if (addresses[0]?.locality == null) "" else addresses[0].locality
            country = if (addresses[0]?.countryName == null) "" else addresses[0].countryName
            if (addresses[0]?.countryCode != null) {
                // The shared country code changes only when an address carries one, so a failed
                // lookup keeps the earlier value.
                Utils.mIsLocationEnable = true
                Utils.COUNTRTY_CODE = addresses[0].countryCode
                Log.e("getCityCCBASE->", Utils.COUNTRTY_CODE ?: "NO_COUNTRY_CODE")
            }
            Log.e("Base fragment City===>", city)
        }
        NavigationManager.isAlreadyGeoCodingRunning = false
    } catch (ex: Exception) {
        // The flag is cleared here too, or a thrown lookup would block every later call.
        NavigationManager.isAlreadyGeoCodingRunning = false
        ex.printStackTrace()
        Log.e("Exception city", ex.toString())
    }
    // An empty city, whether from no address or an exception, becomes the type_location string,
    // but the country is saved even when it is empty.
    if (city.isEmpty())
    {
        city = context?.getString(R.string.type_location) ?: "";
    }
    if (type == 1) {
        Preferences.prefs?.saveValue("city_preferred", city)
    } else {
        Preferences.prefs?.saveValue("city_current", city)
    }
    Preferences.prefs?.saveValue("country", country);
}
