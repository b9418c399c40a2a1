/*
 * Gson model of one search recommendation, with every field defaulting to null, so a missing JSON
 * key leaves a gap rather than an error. The JSON "image" array maps to imageCategoryList.
 */
package com.drarorex.data.search

import com.google.gson.annotations.SerializedName

/**
 * is_bookmarked, is_recommended and isRated are var, so they can be changed in place; isRated has
 * no SerializedName annotation and defaults to false.
 */
data class SearchRecommendation(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("type")
	val type: Int? = null,
	@field:SerializedName("image")
	val imageCategoryList: List<String>? = null,
	@field:SerializedName("year")
	val year: Int? = null,
	@field:SerializedName("start_year")
	val start_year: Int? = null,
	@field:SerializedName("end_year")
	val end_year: Int? = null,
	@field:SerializedName("author")
	val author: String? = null,
	@field:SerializedName("address")
	val address: List<String>? = null,
	@field:SerializedName("is_bookmarked")
	var is_bookmarked: Int? = null,
	@field:SerializedName("is_recommended")
	var is_recommended: Int? = null,
	var isRated: Boolean = false
)
