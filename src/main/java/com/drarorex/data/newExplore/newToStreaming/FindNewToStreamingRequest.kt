/*
 * Gson request body with page and skip_record paging values plus category and region filters; by
 * default Gson omits null fields.
 */
package com.drarorex.data.newExplore.newToStreaming

import com.google.gson.annotations.SerializedName

data class FindNewToStreamingRequest(
    @SerializedName("page")
    var page: Int? = null,
    @SerializedName("category")
    var category: Int? = null,
    @SerializedName("list_region")
    var listRegion: String? = null,
    @SerializedName("skip_record")
    var skipRecord: Int? = null
)
