/*
 * Holds optional mutable coordinates plus a Boolean customLoc that defaults to false.
 */
package com.drarorex.data

class ReturnData {

        var customlat : Double? = null
         var customLng : Double? = null
        var customLoc : Boolean = false
}
