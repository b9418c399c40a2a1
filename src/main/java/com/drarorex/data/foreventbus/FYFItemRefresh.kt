/*
 * Immutable value pairing bookmark and rating flags with their own nullable integer values.
 */
package com.drarorex.data.foreventbus

data class FYFItemRefresh(
    val isBookMarked: Boolean,
    val bookMarkValue: Int?,
    val isRating: Boolean,
    val ratingValue: Int?
)
