/*
 * Gson model for one comment on a shout or recommendation. It carries the commenter's id and an
 * embedded CommentedUserData holding their name, and every field is nullable.
 */
package com.drarorex.data.allreviews

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CommentDataItem(
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("shout_id")
    val shout_id: String? = null,
    @SerializedName("recommendation_id")
    val recommendationId: String? = null,
    @SerializedName("comment")
    val comment: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("commented_user_data")
    val commentedUserData: CommentedUserData? = null,
    @Expose
    @SerializedName("created_at")
    val createdAt: String? = null
)
