/*
 * Gson model of one notification record, mapping snake_case JSON keys onto properties through
 * field-targeted SerializedName. Each related entity is a nested object: bookmark, shout, comment,
 * list or recommendation. The sender and recipient share the From type.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor Gson can
 * use, and absent keys stay null. Only isRead and followStatus are var, so read and follow state
 * can be changed in place after parsing.
 */
data class DataItem(

	@field:SerializedName("feedback_id")
	val feedback_id: String? = null,

	@field:SerializedName("is_read")
	var isRead: Int? = null,

	@field:SerializedName("follow_status")
	var followStatus: Int? = null,

	@field:SerializedName("from")
	val from: From? = null,

	@field:SerializedName("bookmark_id")
	val bookmark_id: BookmarkId? = null,

	@field:SerializedName("bookmark_comment_id")
	val bookmark_comment_id: BookmarkCommentId? = null,

	@field:SerializedName("reference_id")
	val referenceId: ReferenceID? = null,

	@field:SerializedName("to")
	val to: From? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("recommendation_id")
	val recommendationId: RecommendationId? = null,

	@field:SerializedName("shout_id")
	val shout_id: ShoutId? = null,

	@field:SerializedName("comment_id")
	val commentId: CommentId? = null,

	@field:SerializedName("shout_comment_id")
	val shout_comment_id: ShoutCommentId? = null,

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("list_shout_id")
	val listShoutId: ListShoutId? = null,

	@field:SerializedName("list_id")
	val listId: ListId? = null
)
