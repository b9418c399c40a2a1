/*
 * Logs an "add_bookmark" analytics event through Utils with the given bundle.
 */
package com.drarorex.ui.mapFragments

import android.os.Bundle
import com.drarorex.utils.Utils

suspend fun addBookMarkAnalytics(firebaseBundle: Bundle) {
    Utils.logFireBaseEvents(
        "add_bookmark",
        firebaseBundle
    )
}
