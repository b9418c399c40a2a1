/*
 * Holds a nullable place name with coordinates, and its toString matches the default data-class
 * format.
 */
package com.drarorex.data

data class SearchedLocation(val locationName:String?,val lat:Double?, val long:Double?) {

    override fun toString(): String {
        return "SearchedLocation(locationName=$locationName, lat=$lat, long=$long)"
    }
}
