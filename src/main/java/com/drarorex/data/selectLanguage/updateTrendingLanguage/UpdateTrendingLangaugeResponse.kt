/*
 * Gson reply to a language update, carrying only a nullable integer status.
 */
package com.drarorex.data.selectLanguage.updateTrendingLanguage

import com.google.gson.annotations.SerializedName

data class UpdateTrendingLangaugeResponse(
	@field:SerializedName("status")
	val status: Int? = null
)
