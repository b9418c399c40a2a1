/*
 * Gson model for a suggestions reply that carries suggestion entries, friend entries, a message
 * and an integer status; any field missing from the JSON stays at its null default.
 */
package com.drarorex.data.suggestions

import com.google.gson.annotations.SerializedName

data class SuggestionResponse(

    @SerializedName("suggestions")
    val suggestions: List<SuggestionsItem>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("friends")
    val friends: List<FriendsItem>? = null,

    @SerializedName("status")
    val status: Int? = null
)
