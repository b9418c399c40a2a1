/*
 * Top raters reply: a list of SuggestedUserProfileData, the type shared with the cool-profile
 * suggestions.
 */
package com.drarorex.data.onBoarding.topRaterSuggestions

import com.drarorex.data.onBoarding.coolProfileSuggestions.SuggestedUserProfileData
import com.google.gson.annotations.SerializedName

data class TopRatersResponse(
	@field:SerializedName("data")
	val data: List<SuggestedUserProfileData>? = null
)
