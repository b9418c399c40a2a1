/*
 * Plain holder of a label, a minimum and maximum time, and a mutable status flag.
 */
package com.drarorex.data.filter

data class DurationPageData(
    val value: String,
    val minTime: Int,
    val maxTime: Int,
    var status: Boolean = false
)
