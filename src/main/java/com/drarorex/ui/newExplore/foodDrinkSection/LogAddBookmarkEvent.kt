/*
 * Logs the "add_bookmark" event by passing the given bundle to Utils.logFireBaseEvents.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.os.Bundle

import com.drarorex.utils.Utils

suspend fun logAddBookmarkEvent(firebaseBundle: Bundle) {
    Utils.logFireBaseEvents("add_bookmark", firebaseBundle)
}
