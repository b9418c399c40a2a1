/*
 * Holds one for-you feed API response as parsed by Gson. Every field is nullable with a null
 * default, so a key missing from the JSON leaves its property null.
 */
package com.drarorex.data.forYouFeed

import com.google.gson.annotations.SerializedName

data class ForYouFeedResponse(

	@SerializedName("selected_rule")
	val selectedRule: Int? = null,

	@SerializedName("selected_user_ids")
	val selectedUserIds: List<Any?>? = null,

	@SerializedName("data")
	val data: List<ForYouFeedDataItem?>? = null,

	@SerializedName("selected_post_ids")
	val selectedPostIds: List<Any?>? = null,

	@SerializedName("selected_post_title")
	val selectedPostTitle: String? = null,

	@SerializedName("selected_genre")
	val selectedGenre: String? = null,

	@SerializedName("selected_list_ids")
	val selectedListIds: List<Any?>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("activated_category")
	val activatedCategory: Int? = null,

	@SerializedName("status")
	val status: Int? = null,

	@SerializedName("rule_title")
	val ruleTitle: String? = null
)
