/*
 * Shows each non-null message it receives as a snackbar, launched on the fragment's uiScope with
 * the fragment's lifecycleActivity cast to Context. Null emissions are skipped.
 */
package com.drarorex.ui.newExplore.people

import android.content.Context
import androidx.lifecycle.Observer
import kotlinx.coroutines.launch

class SnackBarObserver(private val fragment: PeopleExploreFragment) :
    Observer<String> {
    override fun onChanged(message: String?) {
        fragment.uiScope.launch {
            message?.also {
                fragment.showSnackBar(
                    it,
                    fragment.lifecycleActivity as Context
                )
            }
        }
    }
}
