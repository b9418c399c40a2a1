package com.drarorex.data.newExplore.trendingNow

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The first four properties are read by position (destructuring) in NewExploreMSBVerticalAdapter:
 * isBookmarked, userRating, title, id.
 */
@Parcelize
data class TrendingNowData(
	@field:SerializedName("is_bookmarked")
	var isBookmarked: Boolean? = null,
	@field:SerializedName("user_rating")
	var userRating: Int? = null,
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("type")
	val type: Int? = null,
	@field:SerializedName("api_categories")
	val apiCategories: List<String>? = null,
	@field:SerializedName("image")
	val image: List<String>? = null,
	@field:SerializedName("description")
	val description: String? = null,
	@field:SerializedName("genre")
	val genre: List<String>? = null,
	@field:SerializedName("book_genre")
	val bookGenre: List<String>? = null,
	@field:SerializedName("author")
	val author: String? = null,
	@field:SerializedName("year")
	val year: Int? = null,
	@field:SerializedName("start_year")
	val startYear: Int? = null,
	@field:SerializedName("end_year")
	val endYear: Int? = null,
	@field:SerializedName("pages_duration")
	val pagesDuration: Int? = null,
	@field:SerializedName("last_season_number")
	val lastSeasonNumber: Int? = null,
	@field:SerializedName("rating")
	val rating: Double? = null,
	@field:SerializedName("drarorex_rating")
	val drarorexRating: Double? = null,
	var isRated: Boolean = false,
	@field:SerializedName("bookmark_id")
	val bookmarkId: String? = null,
	@field:SerializedName("list_type")
	val listType: Int? = null
) : Parcelable
