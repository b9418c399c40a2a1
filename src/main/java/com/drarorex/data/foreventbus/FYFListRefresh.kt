/*
 * Immutable value wrapping a single nullable bookmark integer, and data class equality compares
 * it.
 */
package com.drarorex.data.foreventbus

data class FYFListRefresh(
    val bookMarkValue: Int?
)
