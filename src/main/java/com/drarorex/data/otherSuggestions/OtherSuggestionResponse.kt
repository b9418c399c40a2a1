/*
 * Top-level Gson target for the suggestions reply: a count, a list of SuggestionsItem entries, a
 * message and a status, each nullable.
 */
package com.drarorex.data.otherSuggestions

import com.google.gson.annotations.SerializedName

data class OtherSuggestionResponse(

    @field:SerializedName("suggestion_count")
	val suggestionCount: Int? = null,

    @field:SerializedName("suggestions")
	val suggestions: List<SuggestionsItem>? = null,

    @field:SerializedName("message")
	val message: String? = null,

    @field:SerializedName("status")
	val status: Int? = null
)
