/*
 * Plain holder of a category count, a total count and an icon Int.
 */
package com.drarorex.data

data class LikemindedData(
    val categoryCount: Int,
    val totalCount: Int,
    val icon: Int
)
