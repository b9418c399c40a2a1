package com.drarorex.ui

import android.os.Bundle
import com.drarorex.utils.Utils

/**
 * Suspends only as long as Utils.logFireBaseEvents does.
 */
suspend fun ShareAdminListLog7(bundle: Bundle?) {
    Utils.logFireBaseEvents("share_list", bundle)
}
