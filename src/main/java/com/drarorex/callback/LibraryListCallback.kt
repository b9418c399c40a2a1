/*
 * No-argument callback asking the implementer to refresh user lists.
 */
package com.drarorex.callback

interface LibraryListCallback {
    fun updateUserLists()
}
