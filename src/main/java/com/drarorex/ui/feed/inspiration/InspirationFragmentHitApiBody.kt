/*
 * Sends the discover request: hides the empty message, only stops the refresh spinner when
 * offline, otherwise builds the request, sets mIsApiCalled and calls discover with both flags.
 */
package com.drarorex.ui.feed.inspiration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal suspend fun InspirationFragment.hitApiBody(
    showLoader: Boolean = true,
    showPullToRefresh: Boolean = false
): Any? {
    uiScope.launch {
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_empty_msg)?.makeGone()
    }
    if(!Utils.isNetworkAvailable(mContent)){
        // Without a network only the refresh indicator is stopped
        return uiScope.launch {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }
    getRequestModel()
    // This is set before the null checks below, so it is true even when no request is sent and
    // null is returned.
    mIsApiCalled = true
    val request = mRequest ?: return null
    val model = mViewModel ?: return null
    model.discover(request, showLoader, showPullToRefresh)
    return Unit
}
