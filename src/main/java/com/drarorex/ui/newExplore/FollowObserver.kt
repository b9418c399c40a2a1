/*
 * Reacts to each follow response by removing the row at the fragment's mFollowPosition from the
 * search adapter, on uiScope, choosing the adapter's flag by whether the search box holds text.
 */
package com.drarorex.ui.newExplore

import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.follow.FollowResponse
import com.drarorex.utils.views.SfuiRegularEditText
import kotlinx.coroutines.launch

/** Removes the followed person from the search results once a follow response arrives. */
class FollowObserver(private val fragment: SearchNewExploreFragment) :
    Observer<FollowResponse> {
    override fun onChanged(it: FollowResponse?) {
        fragment.uiScope.launch {
            // Null responses do nothing.
            it?.let { _ ->
                val view = fragment.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)
                val edtSearch = view?.text
                val searchText = edtSearch?.toString()
                // Non-empty search text passes false and empty text passes true, e.g. "ab" gives
                // false.
                if (view != null && edtSearch != null && searchText?.length!! > 0) {
                    fragment.sAdapter?.removeFollowedPerson(fragment.mFollowPosition, false)
                } else {
                    fragment.sAdapter?.removeFollowedPerson(fragment.mFollowPosition, true)
                }
            }
        }
    }
}
