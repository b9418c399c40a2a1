/*
 * Shows a snackbar with a message derived from each non-null failure, but only while the user is
 * logged in.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.coroutines.launch

class FailureObserver(private val fragment: LibraryFragment) : Observer<Throwable?> {
    override fun onChanged(e: Throwable?) {
        fragment.uiScope.launch {
            e?.let {
                // Failures that arrive while the user is logged out are dropped silently.
                if(fragment.isUserLoggedIn())
                fragment.showSnackBar(ApiFailureTypes().getFailureMessage(it,fragment.lifecycleActivity),fragment.lifecycleActivity)
            }
        }
    }
}
