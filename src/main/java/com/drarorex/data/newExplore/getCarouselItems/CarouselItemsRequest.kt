/*
 * Request fields serialized by Gson: a coordinates list under lat_long, a category code and a list
 * region.
 */
package com.drarorex.data.newExplore.getCarouselItems

import com.google.gson.annotations.SerializedName

data class CarouselItemsRequest(
    @SerializedName("lat_long")
    var latLong: List<Double>? = null,
    @SerializedName("category")
    var category: Int? = null,
    @SerializedName("list_region")
    var listRegion: String? = null,
)
