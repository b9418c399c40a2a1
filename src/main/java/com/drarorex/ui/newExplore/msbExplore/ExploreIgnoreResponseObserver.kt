/*
 * Observer that receives IgnoreResponse values and takes no action on them.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.ignore.IgnoreResponse

object ExploreIgnoreResponseObserver : Observer<IgnoreResponse> {
    override fun onChanged(response: IgnoreResponse?) {
    }
}
