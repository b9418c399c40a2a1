/*
 * Single shared Observer instance that receives each IgnoreResponse from the LiveData it watches.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.ignore.IgnoreResponse

object IgnoreResponseObserver: Observer<IgnoreResponse> {
    override fun onChanged(response: IgnoreResponse) {

    }
}
