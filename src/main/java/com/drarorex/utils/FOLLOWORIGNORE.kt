/*
 * Two choices, FOLLOW and IGNORE, carried as integer codes 1 and 2.
 */
package com.drarorex.utils

enum class FOLLOWORIGNORE(val type : Int) {
    FOLLOW(1),
    IGNORE(2),

}
