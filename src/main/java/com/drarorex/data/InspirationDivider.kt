/*
 * Gson model that reads a single integer from the JSON "status" key.
 */
package com.drarorex.data

import com.google.gson.annotations.SerializedName

data class InspirationDivider(
  @SerializedName("status")
  val status: Int
)
