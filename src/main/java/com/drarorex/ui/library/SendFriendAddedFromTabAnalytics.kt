/*
 * Logs a Firebase addfriend_click event whose addfriend_location parameter is set to
 * friendprofile.
 */
package com.drarorex.ui.library

import android.os.Bundle

import com.drarorex.utils.Utils

suspend fun LibraryFragment.sendFriendAddedFromTabAnalytics() {
    val bundle = Bundle()
    bundle.putString("addfriend_location", "friendprofile")
    Utils.logFireBaseEvents("addfriend_click", bundle)
}
