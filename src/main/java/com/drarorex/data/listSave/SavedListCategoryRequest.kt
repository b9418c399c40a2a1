/*
 * Gson request body for saved lists, holding page, category, a lat_long list of nullable doubles,
 * a distance_calculator flag, search text and an all_locations flag. Every field is mutable and
 * nullable.
 */
package com.drarorex.data.listSave

import com.google.gson.annotations.SerializedName

data class SavedListCategoryRequest(
    @SerializedName("page") var page: Int? = null,
    @SerializedName("category") var category: Int? = null,
    @SerializedName("lat_long") var latLong: List<Double?>? = null,
    @SerializedName("distance_calculator") var distanceCalculator: Int? = null,
    @SerializedName("search_text") var searchText: String? = null,
    @SerializedName("all_locations") var allLocations: Int? = null
)
