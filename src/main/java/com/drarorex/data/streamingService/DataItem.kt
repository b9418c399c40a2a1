/*
 * One streaming-service entry read by Gson; each field stays null when its JSON key is missing.
 */
package com.drarorex.data.streamingService

import com.google.gson.annotations.SerializedName

/**
 * serverUrl is read from the service_url key, so its Kotlin name differs from the JSON key.
 */
data class DataItem(

	@SerializedName("url")
	val url: String? = null,

	@SerializedName("status")
	val status: Int? = null,

	@SerializedName("service_url")
	val serverUrl: String? = null,

	@SerializedName("retail_price")
	val retailPrice: String? = null,

	@SerializedName("display_name")
	val displayName: String? = null
)
