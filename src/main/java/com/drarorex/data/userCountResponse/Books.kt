/*
 * Same three nullable totals and JSON keys as Bar. As a distinct type, a Books value can't be
 * passed where a Bar is expected.
 */
package com.drarorex.data.userCountResponse

import com.google.gson.annotations.SerializedName

data class Books(
    @SerializedName("total_number_of_recommendations")
    val totalNumberOfRecommendations: Int? = null,
    @SerializedName("total_number_of_buzzes")
    val totalNumberOfBuzzes: Int? = null,
    @SerializedName("total_number_of_bookmark")
    val totalNumberOfBookmark: Int? = null
)
