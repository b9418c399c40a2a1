/*
 * Gson target for a tag search reply: a status, a message and a nullable list of suggestion items.
 */
package com.drarorex.data.searchForTag

import com.google.gson.annotations.SerializedName

data class SearchTagResponse(

	@SerializedName("suggestions")
	val suggestions: List<SuggestionsItem>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Int? = null
)
