/*
 * Forwards each loading flag, including null, to the fragment's loading display on its UI scope.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import kotlinx.coroutines.launch

class LoadingObserver(private val fragment: LibraryFragment) : Observer<Boolean?> {
    override fun onChanged(showLoading: Boolean?) {
        fragment.uiScope.launch { fragment.showLoading(showLoading) }
    }
}
