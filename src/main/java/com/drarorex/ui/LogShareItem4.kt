package com.drarorex.ui

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Sends share_item, passing the bundle through; the other logShareItem functions send the same
 * event.
 */
internal suspend fun logShareItem4(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_item", bundle)
}
