/*
 * Gson model of a suggestions reply: a nullable list of SuggestedUserProfileData entries (entries
 * may be null too) plus city, count, message and status.
 */
package com.drarorex.data.onBoarding.coolProfileSuggestions

import com.google.gson.annotations.SerializedName

data class CoolProfileResponse(

	@SerializedName("data")
	val data: List<SuggestedUserProfileData?>? = null,

	@SerializedName("city")
	val city: String? = null,

	@SerializedName("count")
	val count: Int? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Int? = null
)
