package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Logs "share_item" with the bundle passed through unchanged, including null.
 */
suspend fun ShareItemLog8(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_item", bundle)
}
