/*
 * Wraps the server's search reply: a list of SearchDataItem results plus message, status and two
 * counts. Each field is null when the JSON lacks it.
 */
package com.drarorex.data.createList.searchItem

import com.google.gson.annotations.SerializedName

data class SearchItemResponse(
    @SerializedName("data")
    val data: List<SearchDataItem>? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("new_items_count")
    val new_items_count: Int? = null,
    @SerializedName("best_rated_count")
    val best_rated_count: Int? = null

)
