package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Any distinction between callers must be carried in the bundle.
 */
suspend fun ShareAdminListLog4(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_list", bundle)
}
