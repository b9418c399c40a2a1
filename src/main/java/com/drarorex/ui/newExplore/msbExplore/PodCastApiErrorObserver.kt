/*
 * Shows each non-null error message from an observed String LiveData as a snackbar on the
 * fragment's activity, in a coroutine started in the fragment's uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import kotlinx.coroutines.async

class PodCastApiErrorObserver(private val fragment: TestPodCastFindFragment):
        Observer<String> {
        override fun onChanged(s: String?) {
            fragment.uiScope.async {
                s?.let {
                    fragment.showSnackBar(s, fragment.lifecycleActivity)
                }
            }
        }
    }
