/*
 * Data class holding a single nullable Boolean named count.
 */
package com.drarorex.data

data class Categories(
    val count: Boolean?
)
