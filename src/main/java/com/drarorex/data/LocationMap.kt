/*
 * Holds an optional custom latitude and longitude; both are mutable and null until assigned.
 */
package com.drarorex.data

class LocationMap {
   var customlat: Double? = null
   var customLng: Double? = null
}
