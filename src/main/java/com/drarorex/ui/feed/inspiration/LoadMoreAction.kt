package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.lifecycleScope

import com.drarorex.utils.Utils

import kotlinx.coroutines.launch

class LoadMoreAction(val fragment: InspirationFragment): Function0<Unit> {
    override fun invoke() {
        // When reach at the end of the list, this listener is called.
        if (Utils.isNetworkAvailable(fragment.mContent)) {
                // Offline, nothing launches, so mPage stays put and that page is requested next
                // time.
                fragment.lifecycleScope.launch { LoadMoreCoroutine(this@LoadMoreAction).execute() }
        }
    }
}
