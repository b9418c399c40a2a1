/*
 * Holds three mutable, nullable fields that Gson serializes under the given JSON keys.
 */
package com.drarorex.data.forYouFeed

import com.google.gson.annotations.SerializedName

data class ForYouFeedRequest(
    @SerializedName("country_code") var countryCode: String? = null,
    @SerializedName("category") var category: Int? = null,
    @SerializedName("big_carausel") var bigCarousel: Int? = null
)
