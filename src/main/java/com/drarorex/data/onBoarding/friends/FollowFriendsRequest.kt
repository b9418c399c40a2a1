/*
 * Request body listing user ids to follow, sent under "friends_ids".
 */
package com.drarorex.data.onBoarding.friends

import com.google.gson.annotations.SerializedName

data class FollowFriendsRequest(

	@SerializedName("friends_ids")
	var friends_ids: List<String>
)
