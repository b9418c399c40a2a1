/*
 * Holds two mutable nullable coordinates, customlat and customLng, which both start as null.
 */
package com.drarorex.data

class UpdateCustomLocation {
    var customlat : Double? = null
    var customLng : Double? = null
}
