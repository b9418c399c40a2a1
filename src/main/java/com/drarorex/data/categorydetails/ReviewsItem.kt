/*
 * Review read by Gson with a UserId author, a Double rating and tagged ids; commentCount, isLiked
 * and likeCount are vars changeable after parsing.
 */
package com.drarorex.data.categorydetails

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and a missing "_id" keeps
 * id's default.
 */
data class ReviewsItem(
    @SerializedName("_id") val id: String = "",
    @SerializedName("user_id") val userId: UserId? = null,
    @SerializedName("review") val review: String? = null,
    @SerializedName("rating") val rating: Double? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("comment_count") var commentCount: Int? = null,
    @SerializedName("is_liked") var isLiked: Int? = null,
    @SerializedName("like_count") var likeCount: Int? = null,
    @SerializedName("tagged_ids") val taggedIdsList: List<TaggedIdsItem>? = null
)
