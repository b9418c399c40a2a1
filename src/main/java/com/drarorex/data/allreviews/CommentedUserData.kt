/*
 * Gson model for a comment author: first name, last name and id, each nullable.
 */
package com.drarorex.data.allreviews

import com.google.gson.annotations.SerializedName

data class CommentedUserData(
        @SerializedName("lastName")
        val lastName: String? = null,
        @SerializedName("firstName")
        val firstName: String? = null,
        @SerializedName("_id")
        val id: String? = null
)
