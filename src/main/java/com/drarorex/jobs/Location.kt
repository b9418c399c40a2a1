/*
 * Provides Context helpers that report whether the GPS provider is on and whether fine location
 * permission is granted, plus a factory that wraps a lambda in a Play Services LocationCallback.
 */
package com.drarorex.jobs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

fun Context.isGPSEnabled(): Boolean {
    val locationManager: LocationManager =
        getSystemService(Context.LOCATION_SERVICE) as LocationManager

    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)


}


fun Context.checkLocationPermission(): Boolean {
    return checkCallingOrSelfPermission(
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PERMISSION_GRANTED
}

fun locationCallback(
    locationResult: (LocationResult) -> Unit = onLocationResultStub
): LocationCallback {
    return object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            locationResult(result)
        }
    }
}

/**
 * Default handler that ignores results, so calling locationCallback() with no argument still
 * yields a working callback.
 */
private val onLocationResultStub: (LocationResult) -> Unit = {}
