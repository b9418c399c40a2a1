/*
 * Holds a Gson-parsed response's data, message and status, each nullable and defaulting to null.
 */
package com.drarorex.data.profile

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
  @SerializedName("data") val data: Data? = null,
  @SerializedName("message") var message: String? = null,
  @SerializedName("status") var status: Int? = null
)
