/*
 * Gson-mapped request body pairing a country code with a post id, both defaulting to null.
 */
package com.drarorex.data.streamingService

import com.google.gson.annotations.SerializedName

data class StreamingServiceRequest(

    @SerializedName("countryCode")
    var countryCode: String? = null,

    @SerializedName("postId")
    var postId: String? = null,

)
