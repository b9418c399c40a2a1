/*
 * Immutable value with nullable latitude, longitude and city name, each of which may be absent on
 * its own.
 */
package com.drarorex.data.foreventbus

data class LocationUpdateForSearch(
    val latitude: Double?,
    val longitude: Double?,
    val cityName: String?
)
