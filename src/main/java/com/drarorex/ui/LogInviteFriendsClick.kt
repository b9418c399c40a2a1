package com.drarorex.ui

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Sends invitefriends_click, passing the bundle through.
 */
internal suspend fun logInviteFriendsClick(bundle: Bundle?) {
    Utils.logFireBaseEvents("invitefriends_click", bundle)
}
