/*
 * Gson response model with a string data payload, a message and an integer status, each left null
 * when the JSON omits it.
 */
package com.drarorex.data.categorydetails.actorDeepDive

import com.google.gson.annotations.SerializedName

data class ActorDeepDiveBranchLinkResponse(
    @SerializedName("data")
    val data: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null,

    )
