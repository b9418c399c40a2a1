/*
 * Merges each page of Facebook friend suggestions into the fragment's shared list and adapter.
 * Page 1 replaces the list, and later pages are appended after the adapter's loader row is
 * removed. The adapter is then told whether the page was full. A null response or a null friends
 * list leaves everything unchanged.
 */
package com.drarorex.ui.newExplore.people

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

internal class FbFriendsObserver(private val fragment: PeopleExploreFragment) :
    Observer<FBFriendsSuggestionsResponse> {
    override fun onChanged(fbFriendSuggestionsResponse: FBFriendsSuggestionsResponse?) {
        fragment.uiScope.launch {
            if (fbFriendSuggestionsResponse != null) {
                val suggestions = fbFriendSuggestionsResponse.friends

                if (suggestions != null) {
                    // Page 1 starts the list afresh, while later pages keep what earlier pages
                    // added.
                    if (fragment.mPageNoFacebook == 1) {
                        fragment.mFacebookFriendList?.clear()
                    }

                    if (fragment.mPageNoFacebook > 1) {
                        fragment.mFbPeopleAdapter?.removeLoader()
                    }

                    // The section is shown when a page has items but is never hidden here.
                    if (suggestions.isNotEmpty())
                        fragment.view!!
                            .findViewById<ConstraintLayout>(R.id.fbFriendsConstraintLayout).visibility =
                            View.VISIBLE

                    fragment.mFacebookFriendList?.addAll(suggestions)

                    fragment.mFbPeopleAdapter?.notifyDataSetChanged()

                    // The argument is true only when the page held fewer than LOAD_MORE_LIMIT
                    // items, so a full page passes false.
                    fragment.mFbPeopleAdapter?.updateLoadMore(!(suggestions.size >= Constants.LOAD_MORE_LIMIT))

                    fragment.mFacebookFriendList?.let { fragment.showList(it) }
                }
            }
        }
    }
}
