/*
 * Holds a nullable ignore response; checkResponse yields null when it is absent.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.ignore.IgnoreResponse

class IgnoreResponseCheck( private val response: IgnoreResponse?) {
    fun checkResponse() = response?.let {

    }
}
