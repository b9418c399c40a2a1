/*
 * Gson model of one shout entry: its text, comment count, update time and tagged ids, plus a
 * nested ShoutUserId object read from the user_id key.
 */
package com.drarorex.data.categorydetails

import com.drarorex.data.comment.postcomment.ShoutTaggedIdsItem
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a partial JSON object still deserializes.
 */
data class UserShoutsItem(

	@SerializedName("comment_count")
	val commentCount: Int? = null,

	@SerializedName("tagged_ids")
	val taggedIds: List<ShoutTaggedIdsItem>? = null,

	@SerializedName("updated_at")
	val updatedAt: String? = null,

	@SerializedName("user_id")
	val userId: ShoutUserId? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("shout")
	val shout: String? = null
)
