/*
 * Callback handing over the Uri of an image once compression completes.
 */
package com.drarorex.callback

import android.net.Uri

interface ImageCompressedCallBack {
    fun imageREady(result: Uri)
}
