/*
 * Declares the seven weekdays in order from Mon to Sun, so their ordinals run 0 to 6.
 */
package com.drarorex.utils

enum class Week {
    Mon,
    Tue,
    Wed,
    Thu,
    Fri,
    Sat,
    Sun
}
