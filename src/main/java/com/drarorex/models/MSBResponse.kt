package com.drarorex.models

import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.google.gson.annotations.SerializedName

/**
 * Reply type handed to the rating-tile screen for the movie/series/book "see more" carousels.
 */
data class MSBResponse(
    @SerializedName("data") val data: List<FindNowDataItem?>? = null
)
