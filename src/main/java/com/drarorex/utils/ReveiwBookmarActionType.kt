package com.drarorex.utils

enum class ReveiwBookmarActionType {
    REVIEWGIVEN, REVIEWUPDATED, REVIEWDELETED, BOOKMARKED, UNBOOKMARKED
}
