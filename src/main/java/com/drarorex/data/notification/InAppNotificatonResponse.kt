/*
 * Counts shown in the app's badges: notifications, pending requests and suggestions, plus an Int
 * flag for the rate prompt; any key missing from the JSON leaves its field null.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class InAppNotificatonResponse(
	@field:SerializedName("notification_count")
	val notificationCount: Int? = null,
	@field:SerializedName("rate_prompt_flag")
	val ratePromptFlag: Int? = null,
	@field:SerializedName("pending_request_count")
	val pendingRequestCount: Int? = null,
	@field:SerializedName("fb_suggestion_count")
	val fbSuggestionCount: Int? = null
)
