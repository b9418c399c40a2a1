/*
 * Carries one season's release date, year, name and episode count, mapped from JSON by Gson.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

/**
 * Only firstime lacks a default and an annotation, so callers must pass it, and Gson matches it by
 * its field name.
 */
data class SeasonData(

	@field:SerializedName("release_date")
	var date: String? = null,

	@field:SerializedName("release_year")
	var release_year: Int? = null,

	@field:SerializedName("name")
	var name: String? = null,

	@field:SerializedName("episode_count")
	var episodeCount: Int? = null,



	var firstime: Boolean
)
