/*
 * Maps a JSON object's status and message keys through Gson SerializedName annotations.
 */
package com.drarorex.data

import com.google.gson.annotations.SerializedName

data class Status (

	@SerializedName("status") val status : Int,
	@SerializedName("message") val message : String
)
