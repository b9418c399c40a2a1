/*
 * Merges each from-friends response into the fragment's list and shows it at adapter slot 10. When
 * mPageNoFromFriends is 1, earlier items are cleared first; otherwise the new page is appended.
 * The merged list is then stored in exploreDataMap under key 10, and position 10 is refreshed on
 * uiScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

class FromFriendsObserver(private val fragment: TestMsbExploreFragment) : Observer<FromFriendsResponse> {
    override fun onChanged(data: FromFriendsResponse?) {
        if (data != null) {
            if (data.data != null) {
                if (fragment.mPageNoFromFriends == 1) {
                    fragment.mArrayListFromFriends?.clear()
                }
                fragment.mArrayListFromFriends?.addAll(data.data!!)
                // A null response, null data or an empty merged list leaves the map and the
                // adapter untouched.
                if ((fragment.mArrayListFromFriends?.size ?: 0) >= 1)
                    (fragment.mArrayListFromFriends)?.let {
                        // A trailing null marks that more items can be loaded
                        if (it.size == Constants.LOAD_MORE_LIMIT) {
                            it.add(null)
                        }
                        // The cast keeps the same list object, so the map holds the fragment's
                        // live list.
                        fragment.exploreDataMap.put(
                            10, it as MutableList<Any?>
                        )
                        fragment.uiScope.launch { fragment.testMsbExploreAdapter.notifyItemChanged(10) }
                    }
            }
        }
    }
}
