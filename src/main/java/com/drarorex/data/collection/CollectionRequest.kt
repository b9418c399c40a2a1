/*
 * Holds the search and filter parameters for a collection query as one mutable Kotlin data class
 * that Gson turns into JSON. Each annotated property is written under the JSON key in its
 * SerializedName, which often differs from the property name. Properties without an annotation,
 * such as distanceSelected and filterCount, are written under their own names. With Gson's default
 * settings, any property left null is left out of the JSON.
 */
package com.drarorex.data.collection

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the JVM also gets a no-argument constructor, and Gson can
 * build instances through it. Only removeRated defaults to 1; all the others start as null. Pages
 * and duration are lists of integer lists. The copy function shares the same list references, so
 * changing one list in place affects both copies.
 */
data class CollectionRequest(
        @SerializedName("sub_category") var sub_category: List<Int>? = null,
        @SerializedName("publish_year") var publishYear: List<Int>? = null,
        var distanceSelected: Float? = null,
        @SerializedName("distance") var distanceServer: Double? = null,
        @SerializedName("open_now") var isOpen: String? = null,
        @SerializedName("lat_long") var latLong: List<Double>? = null,
        @SerializedName("rating") var rating: List<Float>? = null,
        @SerializedName("release_year") var releaseYear: List<Int>? = null,
        @SerializedName("cuisine") var cuisine: List<String>? = null,
        @SerializedName("drarorex_rating") var drarorexRating: List<Float>? = null,
        @SerializedName("pages") var pages: List<List<Int>>? = null,
        @SerializedName("duration") var duration: List<List<Int>>? = null,
        @SerializedName("userid") var userId: String? = null,
        @SerializedName("price") var price: List<Int>? = null,
        @SerializedName("genre") var genre: List<String>? = null,
        @SerializedName("languages") var languages: List<String>? = null,
        @SerializedName("page") var page: Int? = null,
        @SerializedName("category") var category: Int? = null,
        @SerializedName("friends") var friends: Int? = null,
        @SerializedName("remove_rated") var removeRated: Int? = 1,
        @SerializedName("filterLatLong") var filterLatLng: Int? = null,
        @SerializedName("search_text") var searchText: String? = null,
        @SerializedName("map") var map: Int? = null,
        var filterCount: Int? = null,
        @SerializedName("distance_calculator") var distanceType: Int? = null,
        @SerializedName("countryCode") var countryCode: List<String>? = null,
        @SerializedName("services") var services: List<String>? = null,
        @SerializedName("user_lat_lng") var userLatLong: List<Double>? = null,
        @SerializedName("trending_count") var trendingCount: Int? = null,
        @SerializedName("everyone_count") var everyoneCount: Int? = null,
        @SerializedName("preffered_genre_crousel") var preferredGenreCarousel: Int? = null,
        @SerializedName("selected_genre") var selectedGenre: String? = null,
        @SerializedName("shuffle") var shuffle: Int? = null,
        @SerializedName("previous_genre") var previousGenre: String? = null,
        @SerializedName("all_locations") var allLocations: Int? = null,
        @SerializedName("country_code") var countryCODE: String? = null,
        @SerializedName("type") var type: Int? = null,
        @SerializedName("person_id") var personId: Int? = null
)
