package com.drarorex.dialog

import androidx.lifecycle.Observer

/**
 * Observer that ignores every Boolean it receives.
 */
internal object MSBFilterDialogAttachObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {}
}
