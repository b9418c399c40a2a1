/*
 * Reacts to each emitted ignore result by launching updateListOnIgnore on the fragment's uiScope,
 * without reading the response value itself.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer
import com.drarorex.data.ignore.IgnoreResponse
import kotlinx.coroutines.launch

class IgnoreResponseObserver(private val fragment: PeopleExploreFragment) :
    Observer<IgnoreResponse> {
    override fun onChanged(response: IgnoreResponse) {
        fragment.uiScope.launch {
            fragment.updateListOnIgnore()
        }
    }
}
