/*
 * Gson request body that carries one optional id under the JSON key id.
 */
package com.drarorex.data.categorydetails.actorDeepDive

import com.google.gson.annotations.SerializedName

data class ActorDeepDiveBranchLinkRequest(
    @SerializedName("id")
    var id: String? = null
)
