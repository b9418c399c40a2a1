/*
 * Gson target for a search reply: a status code, a message and two optional lists, each left null
 * when its key is missing.
 */
package com.drarorex.data.search.preSuggestionRequest

import com.drarorex.data.search.ListDatum
import com.drarorex.data.search.SearchRecommendation
import com.google.gson.annotations.SerializedName

data class SearchResponseData(

    @SerializedName("data")
    val data: List<SearchRecommendation>? = null,

    @SerializedName("listData")
    val listData: List<ListDatum>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
