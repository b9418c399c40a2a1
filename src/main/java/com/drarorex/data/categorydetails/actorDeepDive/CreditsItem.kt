/*
 * Holds one credit entry as a Gson model, mapping snake_case and mixed-case JSON keys onto
 * nullable Kotlin properties through field-level SerializedName annotations. Most properties are
 * read-only once parsed, but isBookmarked and userRating are var, so they can be changed in place
 * after parsing. The last two properties carry no annotation and keep read-more display state next
 * to the server data.
 */
package com.drarorex.data.categorydetails.actorDeepDive

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can call.
 * A key missing from the JSON then keeps its default: null for the API fields, and 3 for lineCount
 * rather than zero.
 */
data class CreditsItem(

	@field:SerializedName("image")
	val image: List<String?>? = null,

	@field:SerializedName("user_review")
	val userReview: String? = null,

	@field:SerializedName("year")
	val year: Int? = null,

	@field:SerializedName("pages_duration")
	val pagesDuration: Int? = null,

	@field:SerializedName("start_year")
	val startYear: Int? = null,

	@field:SerializedName("jobs")
	val jobs: List<String?>? = null,

	@field:SerializedName("rating")
	val rating: Double? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("modifiedDrarorexRating")
	val modifiedDrarorexRating: Double? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("drarorex_rating")
	val drarorexRating: Double? = null,

	@field:SerializedName("is_recommended")
	val isRecommended: Int? = null,

	@field:SerializedName("character")
	val character: String? = null,

	@field:SerializedName("is_bookmarked")
	var isBookmarked: Int? = null,

	@field:SerializedName("genre")
	val genre: List<String?>? = null,

	@field:SerializedName("total_number_of_recommendation")
	val totalNumberOfRecommendation: Int? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("end_year")
	val endYear: Int? = null,

	@field:SerializedName("user_rating")
	var userRating: Int? = null,

	// no serialized name; read-more display state
	var lineCount: Int = 3,
	var isReadMoreClicked: Boolean = false

)
