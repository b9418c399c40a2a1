package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Sends the caller's bundle unchanged, null included, under "share_list".
 */
suspend fun ShareAdminListLog3(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_list", bundle)
}
