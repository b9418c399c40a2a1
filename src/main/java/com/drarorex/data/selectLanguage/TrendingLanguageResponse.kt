/*
 * Gson model pairing the available languages with the selected ids, which are Int like
 * UserLanguagesItem.id.
 */
package com.drarorex.data.selectLanguage

import com.google.gson.annotations.SerializedName

data class TrendingLanguageResponse(
	@field:SerializedName("user_languages")
	val userLanguages: List<UserLanguagesItem>? = null,
	@field:SerializedName("user_selected_languages")
	val userSelectedLanguages: List<Int>? = null
)
