/*
 * Gson body pairing a list of book genre names with one post id.
 */
package com.drarorex.data.bookGenre

import com.google.gson.annotations.SerializedName

data class AddBookGenreRequest(
    @SerializedName("bookGenreName")
    var bookGenreName: List<String>? = null,
    @SerializedName("postId")
    var postId: String? = null
)
