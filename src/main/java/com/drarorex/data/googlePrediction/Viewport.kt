/*
 * Gson maps the JSON "southwest" and "northeast" objects into these fields, which stay null when
 * missing.
 */
package com.drarorex.data.googlePrediction

import com.google.gson.annotations.SerializedName

data class Viewport (

	@SerializedName("southwest") val southwest : Southwest? = null,
	@SerializedName("northeast") val northeast : Northeast? = null
)
