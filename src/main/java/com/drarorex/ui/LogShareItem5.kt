package com.drarorex.ui

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Sends share_item, passing the bundle through; logShareItem1 to 4 send the same event.
 */
internal suspend fun logShareItem5(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_item", bundle)
}
