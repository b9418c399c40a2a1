/*
 * Boolean observer whose onChanged ignores every value, null included.
 */
package com.drarorex.dialog

import androidx.lifecycle.Observer

internal object NoOpBooleanObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {}
}
