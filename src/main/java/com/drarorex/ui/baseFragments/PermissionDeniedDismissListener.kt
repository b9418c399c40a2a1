/*
 * A single stateless click listener that closes whichever dialog it is attached to, whatever
 * button was pressed.
 */
package com.drarorex.ui.baseFragments

import android.content.DialogInterface

// Dismisses the permission denied dialog.
internal object PermissionDeniedDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface,
                         which: Int) {
        dialog.dismiss()
    }
}
