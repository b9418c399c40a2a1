/*
 * Shows each non-null String this observer receives as a snackbar on the fragment, from a
 * coroutine in its uiScope, with lifecycleActivity as the Context.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.content.Context
import androidx.lifecycle.Observer
import kotlinx.coroutines.async

class ApiErrorSnackBarObserver(private val fragment: TestMsbExploreFragment) :
    Observer<String> {
    override fun onChanged(str: String?) {
        fragment.uiScope.async {
            str?.let {
                it.let { fragment.showSnackBar(str, fragment.lifecycleActivity as Context) }
            }
        }
    }
}
