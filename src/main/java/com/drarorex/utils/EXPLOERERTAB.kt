package com.drarorex.utils

/**
 * Codes 1 to 6, numbered differently from CategorySelected.
 */
enum class EXPLOERERTAB(val type : Int) {
    PEOPLE(1),
    PODCASTS(2),
    MOVIES(3),
    TVSHOWS(4),
    BOOKS(5),
    FOODANDDRINKS(6),

}
