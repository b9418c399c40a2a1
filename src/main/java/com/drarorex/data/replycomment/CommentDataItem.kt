/*
 * Gson model of a reply comment with its text, author, tags, reply count, time and shout id, plus
 * two fields used only on screen that have no SerializedName.
 */
package com.drarorex.data.replycomment

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class CommentDataItem(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("comment")
	var comment: String? = null,
	@field:SerializedName("commentedUserData")
	val commentedUserData: CommentedUserData? = null,
	@field:SerializedName("user_id")
	val userId: CommentedUserData? = null,
	@field:SerializedName("tagged_ids")
	var taggedIdsList: List<TaggedIdsItem>? = null,
	@field:SerializedName("comment_count")
	var commentCount: Int? = null,
	@field:SerializedName("updated_at")
	val updatedAt: String? = null,
	var isReadMoreClicked: Boolean = false,
	var lineCount: Int = 3,
	@field:SerializedName("shout_id")
	val shout_id: String? = null
)
