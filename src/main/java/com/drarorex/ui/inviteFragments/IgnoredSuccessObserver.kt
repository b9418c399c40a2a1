/*
 * Shared singleton observer that accepts Boolean success values and takes no action on them.
 */
package com.drarorex.ui.inviteFragments

import androidx.lifecycle.Observer

internal object IgnoredSuccessObserver : Observer<Boolean?> {
    override fun onChanged(success: Boolean?) {
        success?.let { }
    }
}
