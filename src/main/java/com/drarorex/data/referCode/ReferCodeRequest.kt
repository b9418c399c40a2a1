/*
 * Request body carrying one code string.
 */
package com.drarorex.data.referCode

import com.google.gson.annotations.SerializedName

data class ReferCodeRequest(
	@field:SerializedName("code")
	var code: String? = null
)
