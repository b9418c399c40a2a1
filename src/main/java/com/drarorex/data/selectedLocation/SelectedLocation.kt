package com.drarorex.data.selectedLocation

/**
 * EventBus event with the place chosen for the Find and Saved maps. A place picked by the user is
 * custom; one rebuilt from the device location and its city is not.
 */
data class SelectedLocation(
    val locationName: String?,
    val locationLat: Double?,
    val locationLong: Double?,
    val isCustomLocation: Boolean = true
) {
    constructor(locationLat: Double?, locationLong: Double?, cityName: String?, isCustomLocation: Boolean, locationName: String?) :
            this(locationName ?: cityName, locationLat, locationLong, isCustomLocation)
}
