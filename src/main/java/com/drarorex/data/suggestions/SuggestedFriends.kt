/*
 * Holds an optional suggestion count and carries no Gson annotations.
 */
package com.drarorex.data.suggestions

data class SuggestedFriends(
    val suggestionCount: Int? = null
)
