/*
 * Holds only a nullable list size, with no JSON mapping annotations.
 */
package com.drarorex.data.categorydetails

data class ShoutHeading(
    var listSize: Int? = null
)
