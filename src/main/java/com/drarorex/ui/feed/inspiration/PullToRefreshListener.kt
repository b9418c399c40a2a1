/*
 * Connects the swipe-to-refresh gesture to the fragment: each refresh launches
 * PullToRefreshCoroutine in the fragment's lifecycle scope, which then calls the fragment's
 * pullToRefresh.
 */
package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.coroutines.launch

class PullToRefreshListener(val fragment: InspirationFragment): SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.lifecycleScope.launch { PullToRefreshCoroutine(this@PullToRefreshListener).execute() }
    }

}
