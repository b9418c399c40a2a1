/*
 * Identifies the bottom navigation tabs; each entry's type equals its ordinal plus one, running
 * from 1 to 7.
 */
package com.drarorex.utils

enum class BOTTOMNAVBAR(val type:Int) {
    EXPLORE(1),SEARCH(2),FEED(3),PROFILE(4),SAVED(5),
    FORYOUFEED(6),NOTIFICATION(7)
}
