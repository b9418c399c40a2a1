package com.drarorex.data.newExplore.topRatersCategory

import com.google.gson.annotations.SerializedName

data class TopRatersCategoryRequest(
	@field:SerializedName("category")
	var category: Int? = null,
	@field:SerializedName("page")
	var page: Int? = null,
	@field:SerializedName("remove_rated")
	var removeRated: Int? = null,
	@field:SerializedName("shuffle")
	var shuffle: Int? = null,
	@field:SerializedName("friends")
	var friends: Int? = null,
	@field:SerializedName("country_code")
	var countryCode: String? = null,
	@field:SerializedName("big_carousel")
	var bigCarousel: Int? = null,
	@field:SerializedName("list_region")
	var listRegion: String? = null,
	@field:SerializedName("lat_long")
	var latLong: String? = null,
	@field:SerializedName("distance_type")
	var distanceType: Int? = null,
	@field:SerializedName("trending_count")
	var trendingCount: Int? = null,
	@field:SerializedName("everyone_count")
	var everyoneCount: Int? = null,
	@field:SerializedName("preferred_genre_carousel")
	var preferredGenreCarousel: Int? = null
)
