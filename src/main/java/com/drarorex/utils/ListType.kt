package com.drarorex.utils

enum class ListType {
    LISTRECOMMENDATION,
    LISTBOOKMARK,
    BOOKMARKED
}
