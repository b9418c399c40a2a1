/*
 * Gson model of a friend-suggestions reply that carries a status, a message, a suggestion count
 * and a list of FriendsItem. Every field is nullable and defaults to null, so a missing key stays
 * null.
 */
package com.drarorex.data.newOnBoarding.fbFriendsSuggestions

import com.google.gson.annotations.SerializedName

data class FBFriendsSuggestionsResponse(

	@field:SerializedName("suggestion_count")
	val suggestionCount: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("friends")
	val friends: List<FriendsItem>? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
