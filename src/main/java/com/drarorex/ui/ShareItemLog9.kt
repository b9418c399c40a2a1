package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Logs the same "share_item" name as ShareItemLog8, so the name alone doesn't identify the caller.
 */
suspend fun ShareItemLog9(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_item", bundle)
}
