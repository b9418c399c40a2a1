/*
 * On the fragment's UI scope, calls updateListOnIgnore for each non-null ignore response. A null
 * response does nothing.
 */
package com.drarorex.ui.newExplore.people

import androidx.lifecycle.Observer
import com.drarorex.data.ignore.IgnoreResponse
import kotlinx.coroutines.launch

class IgnoreObserver(private val fragment: PeopleExploreFragment) : Observer<IgnoreResponse> {

    override fun onChanged(response: IgnoreResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
                fragment.updateListOnIgnore()
            }
        }
    }
}
