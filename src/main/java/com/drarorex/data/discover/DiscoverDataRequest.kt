/*
 * Gson request body for a paged discover query: page number, string coordinates, current and home
 * cities, a category code and three id lists.
 */
package com.drarorex.data.discover

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys, so idList serializes as "id" and trendingIDs as
 * "trending_ids".
 */
data class DiscoverDataRequest(

    @SerializedName("page_no")
    var pageNo: Int? = null,
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("long")
    var long: String? = null,
    @SerializedName("current_city")
    var currentCity: String? = null,
    @SerializedName("home_city")
    var homeCity: String? = null,
    @SerializedName("id")
    var idList: ArrayList<String>? = null,
    @SerializedName("trending_ids")
    var trendingIDs: ArrayList<String>? = null,
    @SerializedName("user_suggestion_ids")
    var userSuggestionIDs: ArrayList<String>? = null,
    @SerializedName("category")
    var category: Int? = null,
)
