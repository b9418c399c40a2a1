/*
 * Pairs a timing string with its day of week, without JSON annotations.
 */
package com.drarorex.data.categorydetails

data class TimingData(
    var timing: String? = null,
    var dayOfWeek: String? = null
)
