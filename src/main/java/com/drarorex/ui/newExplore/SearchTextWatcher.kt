/*
 * Turns edits in the explore search box into list refreshes on SearchNewExploreFragment. Each
 * handled change resets both page counters to 1 and clears the suggestion adapter. An empty box
 * goes back to pre-search suggestions, while text starts a search. The People category uses the
 * friend calls on the view model with visibility mode 3, and the other categories use modes 1 and
 * 2.
 */
package com.drarorex.ui.newExplore

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisibleIfNot
import kotlinx.coroutines.launch

class SearchTextWatcher(val fragment: SearchNewExploreFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {

        // The first change after the listener is attached comes from restoring the text, not from the user
        if (fragment.mSearchBoxListenerAdded) {
            fragment.mSearchBoxListenerAdded = false
            return
        }

        with(fragment) {
            mangeBottomInfoBarForSearchResult(false)
            mSearchedCharacters = editable.toString()
            // Only a non-null, empty Editable counts as cleared; a null one takes the search
            // branch.
            if (editable != null && editable.isEmpty()) {
                val txtBottomLabelView = requireView().findViewById<TextView>(R.id.txt_search_bottom)
                txtBottomLabelView.makeGone()
                mAdapter?.clearList()
                sAdapter?.clearList()
                mPageNo = 1
                mPage = 1
                // Any view-model request still in flight is cancelled before suggestions for the
                // empty box are loaded.
                mViewModel?.cancelRequest()
                if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
                    mViewModel?.getOtherSuggestionFriends(mPageNo)
                    handleRecyclerViewVisibililty(3)
                } else {
                    handleRecyclerViewVisibililty(1)
                    // getPreSuggestions runs in lifecycleScope, so it stops if the fragment's
                    // lifecycle is destroyed.
                    lifecycleScope.launch{
                        getPreSuggestions(true)
                    }
                }
            }
            else {
                sAdapter?.clearList()
                mPageNo = 1
                mPage = 1
                requireView().findViewById<AppCompatImageView>(R.id.img_cross_search)?.makeVisibleIfNot()
                val bottomLabelTxt = requireView().findViewById<TextView>(R.id.txt_search_bottom)
                bottomLabelTxt.makeGone()
                // When mIsSaveInstanceNull is false, this change only resets the lists. Setting
                // the flag to true afterwards makes every later change run a search.
                if (mIsSaveInstanceNull) {
                    if (mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
                        handleRecyclerViewVisibililty(3)
                        mViewModel?.getSearchList(mSearchedCharacters, mPageNo)
                    } else {
                        handleRecyclerViewVisibililty(2)
                        getRecommendations()
                    }
                }
                mIsSaveInstanceNull = true
            }
        }
    }

}
