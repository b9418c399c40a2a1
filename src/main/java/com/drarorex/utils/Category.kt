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
    NONE;

    fun getCategoryInteger() = Utils.getCategoryInteger(this)

    companion object {
        /** The category of an item's type code. */
        fun createCategoryFromString(type: Int?) = Utils.getCategory(type ?: 0)
    }
}
