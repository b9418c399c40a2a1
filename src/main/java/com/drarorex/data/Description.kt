/*
 * Immutable data class wrapping one string, with equality based on its content.
 */
package com.drarorex.data

data class Description (
        val txt:String
)
