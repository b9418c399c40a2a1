/*
 * Mutable Gson body naming a list by "list_id" and a "user_id", with new post reference ids,
 * description, name and picture, all nullable.
 */
package com.drarorex.data.createList.editList

import com.google.gson.annotations.SerializedName

data class EditListRequest(
    @SerializedName("posts_reference_ids") var postsReferenceIds: List<Any?>? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("pic") var pic: String? = null,
    @SerializedName("list_id") var listId: String? = null,
    @SerializedName("user_id") var userId: String? = null
)
