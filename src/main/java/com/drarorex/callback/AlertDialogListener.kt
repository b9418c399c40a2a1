/*
 * Callback reporting that an alert dialog's OK action fired for a position.
 */
package com.drarorex.callback

interface AlertDialogListener {
    fun actionOk(pos: Int)
}
