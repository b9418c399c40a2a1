/*
 * Merges each page of latest bookmarks into the fragment's bookmark list and adapter, clearing
 * both first when the fragment is on page one, then records whether paging has ended.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import kotlinx.coroutines.launch

internal class LatestBookmarksObserver(private val fragment: LibraryFragment) :
    Observer<LatestRecommendationsResponse> {
    override fun onChanged(latestBookmarksResponse: LatestRecommendationsResponse?) {
        fragment.uiScope.launch {
            // A null response leaves the list, the adapter and the paging flag untouched.
            latestBookmarksResponse ?: return@launch

            if (fragment.mPageBookmark == 1) {
                fragment.mBookmarkAdapter?.clearList()
                fragment.mBookmarksList?.clear()
            }
            //Add New Suggestions to existing suggestions
            latestBookmarksResponse.data?.let { fragment.mBookmarksList?.addAll(it.filterNotNull()) }
            // Null entries are dropped here as in the list above, so the list and the adapter
            // receive the same items.
            fragment.mBookmarkAdapter?.appendDataToList(latestBookmarksResponse.data?.filterNotNull())
            //An empty page means there is nothing more to load
            fragment.mIsNoMoreLoadingBookmark = latestBookmarksResponse.data?.isEmpty() ?: false
        }
    }
}
