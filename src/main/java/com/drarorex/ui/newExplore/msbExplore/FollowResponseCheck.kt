/*
 * Holds a nullable follow response; checkResponse yields null when it is absent.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.follow.FollowResponse

class FollowResponseCheck(private val response: FollowResponse?) {
    fun checkResponse() = response?.let {

    }
}
