/*
 * Pairs a title with a nullable selection flag, without serialization annotations.
 */
package com.drarorex.data.cuisines

data class CuisineRestoFilterData(
  var title: String? = null,
  var isSelected: Boolean? = null
)
