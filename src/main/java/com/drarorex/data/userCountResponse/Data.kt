/*
 * Models one user's counts payload as Gson reads it. It holds account details, overall totals of
 * recommendations, bookmarks, buzzes and likes, follower and following counts, and flags for which
 * categories are selected. Each category (such as Movies or Books) also has its own nested count
 * object. Gson matches each JSON key to a property through its SerializedName string, so those
 * strings, not the Kotlin names, set the wire format.
 */
package com.drarorex.data.userCountResponse

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves null, and
 * created_at and dob stay unparsed strings.
 */
data class Data (

	@SerializedName("total_number_of_recommendations") val totalNumberOfRecommendations : Int? = null,
	@SerializedName("Tv") val tv : Tv? = null,
	@SerializedName("gender") val gender : Int? = null,
	@SerializedName("Podcast") val podcast : Podcast? = null,
	@SerializedName("created_at") val createdAt : String? = null,
	@SerializedName("total_number_of_bookmark") val totalNumberOfBookmark : Int? = null,
	@SerializedName("follower_count") val followerCount : Int? = null,
	@SerializedName("Restaurant") val restaurant : Restaurant? = null,
	@SerializedName("Bar") val bar : Bar? = null,
	@SerializedName("following_count") val followingCount : Int? = null,
	@SerializedName("dob") val dob : String? = null,
	@SerializedName("total_number_of_buzzes") val totalNumberOfBuzzes : Int? = null,
	@SerializedName("fb_login") val fbLogin : Int? = null,
	@SerializedName("Movies") val movies : Movies? = null,
	@SerializedName("Books") val books : Books? = null,
	@SerializedName("total_number_of_likes") val totalNumberOfLikes : Int? = null,
	@SerializedName("selected_eat_drink") val isEatDrinkSelected : Boolean? = null,
	@SerializedName("selected_movie") val isMovieSelected : Boolean? = null,
	@SerializedName("selected_series") val isSeriesSelected : Boolean? = null,
	@SerializedName("selected_books") val isBookSelected : Boolean? = null,
	@SerializedName("selected_podcast") val isPodcastSelected : Boolean? = null,
	@SerializedName("number_of_selected_category") val numberOfSelectedCategory : Int? = null,
	@SerializedName("email") val email : String? = null
)
