/*
 * Gson request body sending the chosen language ids with the user id; languages is a var and can
 * be replaced.
 */
package com.drarorex.data.selectLanguage.updateTrendingLanguage

import com.google.gson.annotations.SerializedName

data class UpdateTrendingLanguageRequest(
	@field:SerializedName("languages")
	var languages: List<Int>? = null,
	@field:SerializedName("user_id")
	val userId: String? = null
)
