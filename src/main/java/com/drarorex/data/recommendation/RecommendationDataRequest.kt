/*
 * Gathers the criteria sent with a recommendation request: single values such as category, year
 * and start year, string lists for genre and languages, and post ids.
 */
package com.drarorex.data.recommendation

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is the annotation string rather than the property name, so exploreCarousel is sent
 * as "explore_crousel" and originalLanguage as "original_language".
 */
data class RecommendationDataRequest(

	@field:SerializedName("category")
	var category: Int? = null,

	@field:SerializedName("director")
	var director: String? = null,

	@field:SerializedName("author")
	var author: String? = null,

	@field:SerializedName("publisher")
	var publisher: String? = null,

	@field:SerializedName("year")
	var year: Int? = null,

	@field:SerializedName("start_year")
	var start_year: Int? = null,

	@field:SerializedName("post_id")
	var post_id: String? = null,

	@field:SerializedName("genre")
	var genre: List<String>? = null,

	@field:SerializedName("language")
	var language: List<String>? =null,

	@field:SerializedName("original_language")
	var originalLanguage: List<String>? =null,

	@field:SerializedName("explore_crousel")
	var exploreCarousel: Int? = null,

	@field:SerializedName("previous_post_id")
	var previousPostID: String? = null
)
