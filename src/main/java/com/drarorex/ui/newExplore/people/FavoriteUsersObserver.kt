/*
 * On the fragment's UI scope, appends each favorite-users response to the fragment's list and
 * refreshes its adapter. Unlike the paged observers, it has no loader or load-more handling.
 */
package com.drarorex.ui.newExplore.people

import android.view.View
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.explore.InfluencerResponse
import com.drarorex.utils.makeGone
import kotlinx.coroutines.launch

class FavoriteUsersObserver(private val fragment: PeopleExploreFragment) : Observer<InfluencerResponse> {

    override fun onChanged(response: InfluencerResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
                response.data?.let {
                    fragment.mDraroRexFavoriteList?.run {
                        addAll(it)
                    }
                    fragment.mDraroRexFavoriteAdapter?.notifyDataSetChanged()
                }
            }
            // Runs whether or not data arrived, so the shimmer is hidden after every emission.
            fragment.checkDrarorexFavorite()
            val shimmerFavoriteUsers = fragment.requireView().findViewById<View>(R.id.shimmer_favorite_users)
            shimmerFavoriteUsers.makeGone()
        }
    }
}
