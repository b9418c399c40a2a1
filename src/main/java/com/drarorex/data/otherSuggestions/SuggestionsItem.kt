/*
 * One suggestion entry; its "_id" key holds a nested Id object rather than a plain string.
 */
package com.drarorex.data.otherSuggestions

import com.google.gson.annotations.SerializedName

data class SuggestionsItem(

    @field:SerializedName("common")
	val common: Int? = null,

    @field:SerializedName("totalRecommendation")
	val totalRecommendation: Int? = null,

    @field:SerializedName("_id")
	val id: Id? = null
)
