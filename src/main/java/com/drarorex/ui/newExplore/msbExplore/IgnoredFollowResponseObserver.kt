package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.follow.FollowResponse
import kotlinx.coroutines.async

class IgnoredFollowResponseObserver(private val fragment: TestMsbExploreFragment) :
    Observer<FollowResponse> {
    /**
     * Launched on uiScope like the sibling observers, and its result is never awaited.
     */
    override fun onChanged(response: FollowResponse?) {
        fragment.uiScope.async {
            // The follow response is received but not acted on
            response?.let {
            }
        }
    }
}
