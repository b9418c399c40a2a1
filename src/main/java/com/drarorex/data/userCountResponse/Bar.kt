/*
 * Gson model of three nullable totals for recommendations, buzzes and bookmarks, read from
 * snake_case keys. A key missing from the JSON leaves its count null.
 */
package com.drarorex.data.userCountResponse

import com.google.gson.annotations.SerializedName

data class Bar(
    @SerializedName("total_number_of_recommendations")
    val totalNumberOfRecommendations: Int? = null,
    @SerializedName("total_number_of_buzzes")
    val totalNumberOfBuzzes: Int? = null,
    @SerializedName("total_number_of_bookmark")
    val totalNumberOfBookmark: Int? = null
)
