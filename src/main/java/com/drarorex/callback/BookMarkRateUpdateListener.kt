/*
 * Callback delivering a boolean bookmark state after a bookmark or rating change.
 */
package com.drarorex.callback

interface BookMarkRateUpdateListener {
    fun bookmarkRateUpdated(isBookMark: Boolean)
}
