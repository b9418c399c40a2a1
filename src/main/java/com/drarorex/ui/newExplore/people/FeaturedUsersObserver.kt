/*
 * Handles each featured-user page on the fragment's UI scope. It appends the page to the shared
 * featured list, refreshes the adapter and passes on whether the page was short. It then runs the
 * fragment's check and hides the featured shimmer.
 */
package com.drarorex.ui.newExplore.people

import android.view.View
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserResponse
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGone
import kotlinx.coroutines.launch

class FeaturedUsersObserver(private val fragment: PeopleExploreFragment) : Observer<TutorialFeaturedUserResponse> {

    override fun onChanged(response: TutorialFeaturedUserResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
                response.data?.let {
                    // From page 2 on, the loader is removed before the new users are appended.
                    if (fragment.mPageNoFeatured > 1) {
                        fragment.mFeaturedUserAdapter?.removeLoader()
                    }

                    fragment.mArrayListFeaturedUser?.run {
                        addAll(it)
                    }
                    fragment.mFeaturedUserAdapter?.notifyDataSetChanged()
                    fragment.mFeaturedUserAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
                }
            }
            // Reached even when the response or its data is null, so the shimmer is hidden then
            // too.
            fragment.checkFeatured()
            val shimmerCoolProfiles = fragment.requireView().findViewById<View>(R.id.shimmer_featured_users)
            shimmerCoolProfiles.makeGone()
        }
    }
}
