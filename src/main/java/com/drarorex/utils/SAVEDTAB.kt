package com.drarorex.utils

enum class SAVEDTAB {
    MOVIES, TVSHOWS, BOOKS, PODCASTS, FOODANDDRINKS
}
