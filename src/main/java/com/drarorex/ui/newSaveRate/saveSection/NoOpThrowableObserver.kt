/*
 * Observer for Throwable values that discards every error it receives.
 */
package com.drarorex.ui.newSaveRate.saveSection

import androidx.lifecycle.Observer

private object NoOpThrowableObserver : Observer<Throwable> {
    override fun onChanged(error: Throwable) = Unit
}
