/*
 * Appends each page of other suggestions to the fragment's list on its UI scope and refreshes the
 * adapter and its load-more state. It then runs checkOtherSuggesions and hides the people-know
 * shimmer, even for null input.
 */
package com.drarorex.ui.newExplore.people

import android.view.View
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGone
import kotlinx.coroutines.launch

class OtherSuggestionsObserver(private val fragment: PeopleExploreFragment) : Observer<SuggestionResponse> {

    override fun onChanged(response: SuggestionResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
                response.suggestions?.let {
                    // The loader is removed only from page 2 on, and before the new suggestions
                    // are appended.
                    if (fragment.mPageNoOtherProfile > 1) {
                        fragment.mOtherUserAdapter?.removeLoader()
                    }

                    fragment.mArrayListOtherUser?.run {
                        addAll(it)
                    }
                    fragment.mOtherUserAdapter?.notifyDataSetChanged()
                    // True when this page held fewer suggestions than Constants.LOAD_MORE_LIMIT.
                    fragment.mOtherUserAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)

                }
            }
            fragment.checkOtherSuggesions()
            val shimmerPeopleKnow = fragment.requireView().findViewById<View>(R.id.shimmer_people_know)
            shimmerPeopleKnow.makeGone()
        }
    }
}
