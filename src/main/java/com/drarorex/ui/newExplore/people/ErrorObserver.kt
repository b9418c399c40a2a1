/*
 * Shows each non-null error it observes as a snackbar on the people explore fragment, launching
 * the work in the fragment's uiScope.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.coroutines.launch

internal class ErrorObserver(private val fragment: PeopleExploreFragment) : Observer<Throwable> {
    override fun onChanged(error: Throwable?) {
        fragment.uiScope.launch {
            if (error != null) {
                // A new ApiFailureTypes is built for every error to turn the throwable into
                // message text.
                ApiFailureTypes().getFailureMessage(error, fragment.lifecycleActivity).also {
                    fragment.showSnackBar(it, fragment.lifecycleActivity)
                }
            }
        }
    }
}
