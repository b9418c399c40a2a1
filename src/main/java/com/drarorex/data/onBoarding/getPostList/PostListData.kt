/*
 * Holds one post from a post-list JSON response, which Gson maps into PostListData through the
 * serialized names on each field. Every mapped property is nullable and defaults to null, so a key
 * missing from the JSON leaves its property null instead of failing. Callers must null-check each
 * field before use. Recommended users are nested as a list of
 * RateScreenOnBoardingRecommendedUsersItem.
 */
package com.drarorex.data.onBoarding.getPostList

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also emits a no-argument
 * constructor; Gson can use it, which lets the null and false defaults apply to keys the JSON
 * omits. isBookmarked and isOpen are Ints rather than Booleans, so readers compare numbers.
 * isRated has no serialized name, so Gson matches it only by its own field name, and as a var it
 * can be changed after parsing.
 */
data class PostListData(

    @field:SerializedName("country")
    val country: List<String>? = null,

    @field:SerializedName("friends_rating")
    val friendsRating: Int? = null,

    @field:SerializedName("reference_id")
    val referenceId: String? = null,

    @field:SerializedName("distance")
    val distance: Int? = null,

    @field:SerializedName("imdb_id")
    val imdbId: String? = null,

    @field:SerializedName("city")
    val city: String? = null,

    @field:SerializedName("recommend_users")
    val recommendUsers: List<RateScreenOnBoardingRecommendedUsersItem>? = null,

    @field:SerializedName("timezone")
    val timezone: String? = null,

    @field:SerializedName("rating")
    val rating: Double? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("type")
    val type: Int? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("trailer")
    val trailer: String? = null,

    @field:SerializedName("price_tier")
    val priceTier: Int? = null,

    @field:SerializedName("updated_at")
    val updatedAt: String? = null,

    @field:SerializedName("is_bookmarked")
    val isBookmarked: Int? = null,

    @field:SerializedName("timings")
    val timings: List<Any?>? = null,

    @field:SerializedName("user_rating")
    val userRating: Int? = null,

    @field:SerializedName("image")
    val image: List<String>? = null,

    @field:SerializedName("rotten_tomatoes")
    val rottenTomatoes: String? = null,

    @field:SerializedName("is_open")
    val isOpen: Int? = null,

    @field:SerializedName("post_link")
    val postLink: String? = null,

    @field:SerializedName("cuisine")
    val cuisine: List<String>? = null,

    @field:SerializedName("modifiedDrarorexRating")
    val modifiedDrarorexRating: Double? = null,

    @field:SerializedName("everyone_count")
    val everyoneCount: Int? = null,

    @field:SerializedName("friends_recommendation_count")
    val friendsRecommendationCount: Int? = null,

    @field:SerializedName("total_seasons")
    val totalSeasons: Int? = null,

    @field:SerializedName("drarorex_rating")
    val drarorexRating: Double? = null,

    @field:SerializedName("t_score")
    val tScore: Double? = null,

    @field:SerializedName("count_friends")
    val countFriends: Int? = null,

    @field:SerializedName("total_number_of_recommendation")
    val totalNumberOfRecommendation: Int? = null,

    @field:SerializedName("location")
    val location: List<Double?>? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("user_review")
    val userReview: String? = null,

    var isRated: Boolean = false


)
