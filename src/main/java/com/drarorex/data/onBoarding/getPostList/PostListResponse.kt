/*
 * Gson target for a post-list reply: the data list plus status, message, distance unit, and paired
 * per-page and total counts for the everyone, trending, new-item and best-rated groups. Every
 * property is nullable with a null default, so any key absent from the JSON stays null.
 */
package com.drarorex.data.onBoarding.getPostList

import com.google.gson.annotations.SerializedName

/**
 * Both the data list and its elements may be null, so readers must guard both levels.
 */
data class PostListResponse(

	@field:SerializedName("data")
	val data: List<PostListData?>? = null,

	@field:SerializedName("total_everyone_count")
	val totalEveryoneCount: Int? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("everyone_count")
	val everyoneCount: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("distance_unit")
	val distanceUnit: Int? = null,

	@field:SerializedName("total_trending_count")
	val totalTrendingCount: Int? = null,

	@field:SerializedName("trending_count")
	val trendingCount: Int? = null,

	@field:SerializedName("status")
	val status: Int? = null,

	@field:SerializedName("new_items_count")
	val newItemsCount: Int? = null,

	@field:SerializedName("total_new_items_count")
	val totalNewItemsCount: Int? = null,

	@field:SerializedName("total_best_rated_count")
	val totalBestRatedCount: Int? = null,

	@field:SerializedName("best_rated_count")
	val bestRatedCount: Int? = null,

	@field:SerializedName("total_count")
	val totalCount: Int? = null
)
