/*
 * Request body carrying the list of category Ints to save.
 */
package com.drarorex.data.onBoarding.savePreferenceCategory

import com.google.gson.annotations.SerializedName

data class SavedPreferenceRequest(
	@field:SerializedName("category")
	var category: List<Int>? = null
)
