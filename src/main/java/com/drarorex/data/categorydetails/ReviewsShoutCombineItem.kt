package com.drarorex.data.categorydetails

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class ReviewsShoutCombineItem(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("user_id") val userId: UserId? = null,
    @SerializedName("friend") val friend: Int? = null,
    @SerializedName("from_shout") val fromShout: Int? = null,
    @SerializedName("review") val review: String? = null,
    @SerializedName("shout") var shout: String? = null,
    @SerializedName("rating") val rating: Int? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("images") val images: ArrayList<String> = arrayListOf(),
    @SerializedName("tagged_ids") val taggedIdsList: List<TaggedIdsItem>? = null,
    @SerializedName("comment_count") var commentCount: Int? = null,
    @SerializedName("is_liked") var isLiked: Int? = null,
    @SerializedName("like_count") var likeCount: Int? = null
) {
    // The list adapter hands a row to its reply clicks as this text, which the dialog takes as the post id.
    override fun toString() = id.orEmpty()
}
