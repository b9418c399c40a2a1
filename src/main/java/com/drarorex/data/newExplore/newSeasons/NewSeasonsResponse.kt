/*
 * Gson model of a server reply holding a list of NewSeasonsDataItem entries, total and page
 * counts, a message and a status code, all nullable.
 */
package com.drarorex.data.newExplore.newSeasons

import com.google.gson.annotations.SerializedName

data class NewSeasonsResponse(
    @SerializedName("data")
    val data: List<NewSeasonsDataItem>? = null,
    @SerializedName("total_count")
    val totalCount: Int? = null,
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
