/*
 * Gson request body pairing a post id with a list of cuisine names.
 */
package com.drarorex.data.cuisines

import com.google.gson.annotations.SerializedName

data class CuisineRequest(
  @SerializedName("postId")
  var postId: String? = null,
  @SerializedName("cuisineName")
  var cuisineName: List<String>? = null
)
