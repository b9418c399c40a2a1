/*
 * Gson model of one comment in a shout list: its _id, text, author data read from the userData
 * key, tags and update time.
 */
package com.drarorex.data.newadminlist.getshoutslist

import com.drarorex.data.newadminlist.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class CommentsDataItem(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("comment")
	var comment: String? = null,
	@field:SerializedName("userData")
	val userDataInComments: UserData? = null,
	@field:SerializedName("tagged_ids")
	var taggedIds: List<TaggedIdsItem?>? = null,
	@field:SerializedName("updated_at")
	val updatedAt: String? = null
)
