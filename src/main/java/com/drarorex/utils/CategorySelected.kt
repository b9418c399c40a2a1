/*
 * Gives six categories the integer codes 1 to 6, starting with MOVIE.
 */
package com.drarorex.utils

enum class CategorySelected(val type: Int) {
    MOVIE(1),
    SERIES(2),
    BOOK(3),
    PODCAST(4),
    RESTAURANT(5),
    BAR(6),
}
