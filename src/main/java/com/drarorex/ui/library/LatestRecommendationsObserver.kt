/*
 * Handles each page of latest recommendations. On page one it passes the profile's name and
 * picture to the adapter and clears the adapter and the list. Then, for any page, it appends the
 * non-null items, updates the end-of-paging flag and the rating list visibility, and sets the
 * toolbar height from the page data.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import kotlinx.coroutines.launch

internal class LatestRecommendationsObserver(private val fragment: LibraryFragment) :
    Observer<LatestRecommendationsResponse> {
    override fun onChanged(latestRecommendationsResponse: LatestRecommendationsResponse?) {
        fragment.uiScope.launch {
            // A null response only sets the toolbar height to 300, with null data, and skips every
            // other step.
            if (latestRecommendationsResponse == null) {
                fragment.toolbarHeight(300, null)
                return@launch
            }

            // Only the first page resets the adapter and the list; later pages add to what is
            // already there.
            if (fragment.mPage == 1) {
                fragment.mRecommendationAdapter?.setUserDetails(
                    fragment.mProfile?.firstName,
                    fragment.mProfile?.lastName,
                    fragment.mProfile?.profilePic
                )
                fragment.mRecommendationAdapter?.clearList()
                fragment.mRecommendationList?.clear()
            }
            //Add New Suggestions to existing suggestions
            latestRecommendationsResponse.data?.let { fragment.mRecommendationList?.addAll(it.filterNotNull()) }
            // The items are built with the same null filtering as the list above.
            latestRecommendationsResponse.data?.let { AppendListRunnable(it.filterNotNull(), fragment).run() }
            //An empty page means there is nothing more to load
            fragment.mIsNoMoreLoading = latestRecommendationsResponse.data?.isEmpty() ?: false

            //show hide empty rating list
            fragment.showHideRatingList()

            fragment.toolbarHeight(-5, latestRecommendationsResponse.data)
        }
    }
}
