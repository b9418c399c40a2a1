/*
 * Observer for String values that ignores every update it receives.
 */
package com.drarorex.ui.newSaveRate.saveSection

import androidx.lifecycle.Observer

private object NoOpStringObserver : Observer<String> {
    override fun onChanged(value: String) = Unit
}
