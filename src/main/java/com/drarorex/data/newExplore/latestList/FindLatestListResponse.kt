/*
 * Gson-mapped response for the latest list: the page's items plus total_count, count, message and
 * status, each null when missing from the JSON.
 */
package com.drarorex.data.newExplore.latestList

import com.google.gson.annotations.SerializedName

data class FindLatestListResponse(

    @field:SerializedName("data")
    val data: List<FindLatestListDataItem>? = null,

    @field:SerializedName("total_count")
    val totalCount: Int? = null,

    @field:SerializedName("count")
    val count: Int? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Int? = null
)
