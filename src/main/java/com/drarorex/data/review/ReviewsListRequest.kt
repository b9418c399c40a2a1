/*
 * Request body asking for one page of reviews of a post, with an Int friends value and a page
 * number.
 */
package com.drarorex.data.review

import com.google.gson.annotations.SerializedName

data class ReviewsListRequest(
	@field:SerializedName("post_id")
	var postId: String? = null,
	@field:SerializedName("friends")
	var friends: Int? = null,
	@field:SerializedName("page_no")
	var pageNo: Int? = null
)
