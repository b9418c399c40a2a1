/*
 * Request body whose only field, a nullable Int, Gson writes under the "type" key.
 */
package com.drarorex.data.maintraendingDetails

import com.google.gson.annotations.SerializedName

data class TrendingDetailsRequest(
    @SerializedName("type")
    var type: Int? = null,
)
