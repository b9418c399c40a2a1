/*
 * Logs the invitefriends_click Firebase event, building a new bundle on each call with accesspoint
 * set to discoverdaily.
 */
package com.drarorex.ui.feed.inspiration

import android.os.Bundle

import com.drarorex.utils.Utils

class InviteFriendsClickAnalytics {
    suspend fun execute() {
        val bundle = Bundle()
        bundle.putString("accesspoint", "discoverdaily")
        Utils.logFireBaseEvents("invitefriends_click", bundle)
    }
}
