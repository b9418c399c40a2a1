/*
 * Mirrors a refresh flag onto the fragment's swipe-refresh indicator, working on its UI scope.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import kotlinx.coroutines.launch

class PullToRefreshObserver(private val fragment: LibraryFragment) : Observer<Boolean?> {
    override fun onChanged(show: Boolean?) {
        fragment.uiScope.launch {
            // A null flag leaves the indicator unchanged, and a missing swipe layout is skipped.
            show?.let {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run { isRefreshing = it }
            }
        }
    }
}
