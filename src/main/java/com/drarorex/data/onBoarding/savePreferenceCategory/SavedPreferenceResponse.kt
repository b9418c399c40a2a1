/*
 * Reply to saving preferences; it holds only an Int status.
 */
package com.drarorex.data.onBoarding.savePreferenceCategory

import com.google.gson.annotations.SerializedName

data class SavedPreferenceResponse(
	@field:SerializedName("status")
	val status: Int? = null
)
