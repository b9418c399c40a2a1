package com.drarorex.ui

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Sends share_item, passing the bundle through; logShareItem2 to 5 send the same event.
 */
internal suspend fun logShareItem1(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_item", bundle)
}
