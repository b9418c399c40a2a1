/*
 * Request body without annotations; Gson uses the property names themselves as keys.
 */
package com.drarorex.data.likes.userLikesList

data class GetLikesRequest(
    var activity_id: String? = null,
    var activity_type: Int? = null,
    var page: Int? = null
)
