/*
 * Gson model of a post together with its comments: references, author, rating with review or shout
 * text, images, tags, like and comment counts with the liked flag, update time and the comment
 * list. The counts and the liked flag are var, so they can be changed in place after an action.
 */
package com.drarorex.data.replycomment

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class DataItem(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("reference_id")
	val referenceId: String? = null,
	@field:SerializedName("post_title")
	val postTitle: String? = null,
	@field:SerializedName("user_id")
	val userId: CommentedUserData? = null,
	@field:SerializedName("rating")
	val rating: Int? = null,
	@field:SerializedName("review")
	val review: String? = null,
	@field:SerializedName("shout")
	val shout: String? = null,
	@field:SerializedName("images")
	val listOfImages: MutableList<String> = ArrayList(),
	@field:SerializedName("tagged_ids")
	var taggedIdsList: List<TaggedIdsItem>? = null,
	@field:SerializedName("like_count")
	var likeCount: Int? = null,
	@field:SerializedName("is_liked")
	var isLiked: Int? = null,
	@field:SerializedName("comment_count")
	var commentCount: Int? = null,
	@field:SerializedName("updated_at")
	val updatedAt: String? = null,
	@field:SerializedName("commentData")
	val commentData: List<CommentDataItem>? = null
)
