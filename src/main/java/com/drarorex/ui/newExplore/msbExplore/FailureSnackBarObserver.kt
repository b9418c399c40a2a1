/*
 * Turns each non-null Throwable this observer receives into a message through
 * ApiFailureTypes.getFailureMessage and shows it as a snackbar on the fragment, from a coroutine
 * in its uiScope; a null value shows nothing.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.content.Context
import androidx.lifecycle.Observer
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.coroutines.async

class FailureSnackBarObserver(private val fragment: TestMsbExploreFragment) :
    Observer<Throwable> {
    override fun onChanged(e: Throwable?) {
        fragment.uiScope.async {
            with(fragment) {
                e?.let {
                    showSnackBar(
                        ApiFailureTypes().getFailureMessage(
                            e,
                            lifecycleActivity as Context
                        ), this@with.lifecycleActivity as Context
                    )
                }
            }
        }
    }
}
