/*
 * Holds one latitude and longitude pair as an immutable value that compares by its coordinates.
 */
package com.drarorex.data

data class LocationFound(
    val lat:Double, val lng:Double
)
