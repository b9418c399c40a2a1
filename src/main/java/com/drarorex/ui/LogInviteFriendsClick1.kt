package com.drarorex.ui

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Sends invitefriends_click, passing the bundle through; logInviteFriendsClick2 sends the same
 * event.
 */
internal suspend fun logInviteFriendsClick1(bundle: Bundle?) {
    Utils.logFireBaseEvents("invitefriends_click", bundle)
}
