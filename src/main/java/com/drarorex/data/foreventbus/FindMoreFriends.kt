/*
 * Immutable value wrapping one non-null string, and two instances are equal when the strings
 * match.
 */
package com.drarorex.data.foreventbus

data class FindMoreFriends(
    val txt: String
)
