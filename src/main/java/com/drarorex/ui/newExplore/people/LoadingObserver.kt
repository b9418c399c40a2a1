/*
 * Copies each non-null loading flag onto the fragment's swipe refresh spinner from the fragment's
 * uiScope.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import kotlinx.coroutines.launch

internal class LoadingObserver(private val fragment: PeopleExploreFragment) : Observer<Boolean> {
    override fun onChanged(isLoading: Boolean?) {
        fragment.uiScope.launch {
            if (isLoading != null) {
                // The fragment's view must exist when the coroutine runs, because view!! throws
                // otherwise.
                fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = isLoading
            }
        }
    }
}
