/*
 * Carries a search's filters and paging to the server, with Gson serializing it under the
 * SerializedName keys. Every field is mutable and defaults to null, so callers set only the
 * filters they need.
 */
package com.drarorex.data.createList.searchItem

import com.google.gson.annotations.SerializedName

data class SearchItemRequest(
    @SerializedName("new_items_count")
    var new_items_count: Int? = null,

    @SerializedName("best_rated_count")
    var best_rated_count: Int? = null,

    @SerializedName("lat_long")
    var latLng: List<Double>? = null,

    @SerializedName("category")
    var category: Int? = null,

    @SerializedName("type")
    var type: Int? = null,

    @SerializedName("page")
    var page: Int? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("genre")
    var genre: List<String>? = null,

    @SerializedName("sub_category")
    var sub_category: List<Int>? = null,

    @SerializedName("distance_calculator")
    var distanceType: Int? = null,

    @SerializedName("distance")
    var distance: Int? = null,

)
