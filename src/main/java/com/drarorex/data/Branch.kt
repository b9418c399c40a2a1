/*
 * Holds a nullable accessPoint that starts null and can be assigned only inside this class.
 */
package com.drarorex.data

class Branch {
    var accessPoint: String? = null
        private set
}
