/*
 * Gson body holding shout text, an integer type and a reference id, all nullable.
 */
package com.drarorex.data.buzz.addBuzz

import com.google.gson.annotations.SerializedName

data class AddBuzzRequest(
    @SerializedName("shout")
    var shout: String? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("referenceid")
    var referenceid: String? = null
)
