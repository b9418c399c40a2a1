/*
 * Immutable value wrapping one nullable integer that holds the follow or unfollow status.
 */
package com.drarorex.data.foreventbus

data class PeopleCarouselItemRefresh (
    val followUnfollowStatus: Int?
)
