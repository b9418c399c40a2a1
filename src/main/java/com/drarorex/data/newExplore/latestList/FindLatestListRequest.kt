/*
 * Request body for Gson that holds a page number and category, both mutable and null by default.
 */
package com.drarorex.data.newExplore.latestList

import com.google.gson.annotations.SerializedName

data class FindLatestListRequest(

    @field:SerializedName("page")
    var page: Int? = null,

    @field:SerializedName("category")
    var category: Int? = null
)
