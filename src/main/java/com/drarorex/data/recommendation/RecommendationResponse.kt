/*
 * Models a recommendation reply from Gson: a data list, message and status, plus selected-post
 * fields.
 */
package com.drarorex.data.recommendation

import com.google.gson.annotations.SerializedName

/**
 * mData, message and status have no defaults, so Kotlin callers must pass all three.
 */
data class RecommendationResponse(

	@field:SerializedName("data")
 	var mData: List<RecommendData>?,

	@field:SerializedName("message")
 	var message: String?,

	@field:SerializedName("status")
 	var status: Int?,

	@field:SerializedName("selected_post")
	val selectedPost:String? = null,

	@field:SerializedName("selected_post_id")
	val selectedPostID:String? = null
)
