/*
 * Boolean observer that ignores every value it is handed.
 */
package com.drarorex.dialog.selectLanguage

import androidx.lifecycle.Observer

private object NoOpBooleanObserver : Observer<Boolean> {
    override fun onChanged(data: Boolean) = Unit
}
