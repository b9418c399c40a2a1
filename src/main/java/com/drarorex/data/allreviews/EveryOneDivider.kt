/*
 * Plain holder of one optional id, with no JSON name mapping.
 */
package com.drarorex.data.allreviews

data class EveryOneDivider(
        val id: String? = null
)
