package com.drarorex.utils

/**
 * Unlike CategorySelected, this has PEOPLE and NONE but no Int codes.
 */
enum class Category {
    MOVIE,
    SERIES,
    BOOK,
    RESTAURANT,
    BAR,
    PODCAST,
    PEOPLE,
    NONE
}
