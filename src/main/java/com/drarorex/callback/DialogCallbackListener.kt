/*
 * No-argument callback fired when a rate dialog is dismissed.
 */
package com.drarorex.callback

interface DialogCallbackListener {
    fun onDismissRateDialog()
}
