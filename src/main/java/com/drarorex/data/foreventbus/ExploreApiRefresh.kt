/*
 * Immutable value carrying three nullable integers, so readers must handle each being null.
 */
package com.drarorex.data.foreventbus

data class ExploreApiRefresh(
    val carouselFrom: Int?,
    val category: Int?,
    val position: Int?
)
