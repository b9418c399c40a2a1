/*
 * Gson request body naming a list, a user and post ids; var fields let callers fill them after
 * construction.
 */
package com.drarorex.data.createList.addItem

import com.google.gson.annotations.SerializedName

data class AddItemRequest(

    @SerializedName("list_id") var listId: String? = null,
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("posts_reference_ids") var postsReferenceIds: List<String>? = null

)
