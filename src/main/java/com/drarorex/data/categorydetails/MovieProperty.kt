/*
 * Pairs a heading with a value, both optional strings.
 */
package com.drarorex.data.categorydetails

data class MovieProperty(
    val heading: String? = null,
    val value: String? = null
                        )
