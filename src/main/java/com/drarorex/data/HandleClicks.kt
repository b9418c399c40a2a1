/*
 * Mutable holder for custom coordinates, a filter count and boolean flags.
 */
package com.drarorex.data

class HandleClicks {
    var customLoc=false
    var filterCount=0
    var customLng: Double? = null
    var customlat: Double?= null
    var lat:Int = 0
    var boolean =false
}
