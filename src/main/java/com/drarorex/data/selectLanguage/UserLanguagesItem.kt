/*
 * Gson model of one language choice: an integer id, a name and an image, all nullable.
 */
package com.drarorex.data.selectLanguage

import com.google.gson.annotations.SerializedName

data class UserLanguagesItem(
	@field:SerializedName("_id")
	val id: Int? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("image")
	val image: String? = null
)
