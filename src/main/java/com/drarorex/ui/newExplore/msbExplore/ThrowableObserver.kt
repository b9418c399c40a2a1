/*
 * Turns each observed failure into a message through ApiFailureTypes and shows it as a snackbar on
 * the fragment's UI scope. A null throwable shows nothing.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.coroutines.async

class ThrowableObserver(private val fragment: TestPodCastFindFragment): Observer<Throwable> {
    override fun onChanged(e: Throwable?) {
        fragment.uiScope.async {
            e?.let { failure ->
                val failureMessage = ApiFailureTypes().getFailureMessage(failure, fragment.lifecycleActivity)
                fragment.showSnackBar(failureMessage, fragment.lifecycleActivity)
            }
        }
    }
}
