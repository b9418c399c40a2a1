/*
 * Wraps a list of DataItem records with a count and status; the list and each element may be null.
 */
package com.drarorex.data.TutorialInfluencer

import com.google.gson.annotations.SerializedName

data class TutorialFeaturedUserResponse(

	@field:SerializedName("data")
	val data: List<DataItem?>? = null,

	@field:SerializedName("influencerCount")
	val influencerCount: Int? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
