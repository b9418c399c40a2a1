/*
 * Holds streaming service name strings and a country code, both nullable, mapped by Gson to the
 * keys shown.
 */
package com.drarorex.data.newOnBoarding.saveStreaming

import com.google.gson.annotations.SerializedName

data class SaveStreamingRequest(

    @SerializedName("services") var services: List<String>? = null,
    @SerializedName("countryCode") var countryCode: String? = null
)
