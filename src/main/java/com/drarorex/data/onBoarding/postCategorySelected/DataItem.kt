/*
 * Gson model for one post entry in a response: each annotated property is filled from the JSON key
 * named in its SerializedName. A key absent from the JSON leaves the property at its Kotlin
 * default, either null or false. Every parameter has a default, so Kotlin also generates a
 * no-argument constructor. The friends_rating and reccommended_user_details arrays are parsed into
 * FriendsRatingItem and RecommendedUserDetailsItem lists.
 */
package com.drarorex.data.onBoarding.postCategorySelected

import com.google.gson.annotations.SerializedName

/**
 * rate and bookMark have no SerializedName, so Gson matches them by their own names. They are var,
 * so they can be changed after parsing. rating and bookGenre use Any, so Gson keeps whatever JSON
 * type arrives, for example a number as a Double.
 */
data class DataItem(

    var rate:Boolean = false,

    var bookMark:Boolean = false,

    @field:SerializedName("image")
    val image: List<String>? = null,

    @field:SerializedName("reference_id")
    val referenceId: String? = null,

    @field:SerializedName("year")
    val year: Int? = null,

    @field:SerializedName("imdb_id")
    val imdbId: String? = null,

    @field:SerializedName("post_link")
    val postLink: String? = null,

    @field:SerializedName("pages_duration")
    val pagesDuration: Int? = null,

    @field:SerializedName("preference")
    val preference: Int? = null,

    @field:SerializedName("rating")
    val rating: Any? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("type")
    val type: Int? = null,

    @field:SerializedName("post_condition")
    val postCondition: Int? = null,

    @field:SerializedName("drarorex_rating")
    val drarorexRating: Double? = null,

    @field:SerializedName("total_seasons")
    val totalSeasons: Int? = null,

    @field:SerializedName("trailer")
    val trailer: String? = null,

    @field:SerializedName("book_genre")
    val bookGenre: List<Any>? = null,

    @field:SerializedName("updated_at")
    val updatedAt: String? = null,

    @field:SerializedName("genre")
    val genre: List<String>? = null,

    @field:SerializedName("total_number_of_recommendation")
    val totalNumberOfRecommendation: Int? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("text")
    val text: String? = null,

    @field:SerializedName("friends_rating")
    val friendsRating: List<FriendsRatingItem>? = null,

    @field:SerializedName("reccommended_user_details")
    val recommendedUserDetails: List<RecommendedUserDetailsItem>? = null

)
