/*
 * Mutable Gson-mapped payload covering list shouts, comments and feedback, with every field
 * nullable and defaulting to null so callers set only what a given request needs.
 */
package com.drarorex.data.newadminlist

import com.google.gson.annotations.SerializedName

/**
 * Kotlin property names mix camelCase and snake_case, but only the SerializedName keys decide the
 * JSON; tagged ids are TaggedIdsItem objects, not strings.
 */
data class AdminListComentAddShoutsRequest(
    @SerializedName("tagged_ids")
    var taggedIds: List<TaggedIdsItem>? = null,
    @SerializedName("list_id")
    var listId: String? = null,
    @SerializedName("shout")
    var shout: String? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("list_shout_id")
    var listShoutId: String? = null,
    @SerializedName("text")
    var text: String? = null,

    @SerializedName("comment")
    var comment: String? = null,
    @SerializedName("comment_id")
    var comment_id: String? = null,

    @SerializedName("feedback_id")
    var feedback_id: String? = null,

    @SerializedName("images")
    var images: List <String>? = null

)
