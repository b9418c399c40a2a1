/*
 * Runs after each edit of the search field: it copies the field's text onto the fragment and
 * switches the screen's state. An emptied field hides the clear and bottom views, empties both
 * adapters, cancels any pending request and, outside category 7, loads pre-suggestions. Non-empty
 * text shows the clear button and fetches results, but the mIsSaveInstanceNull flag can skip this.
 */
package com.drarorex.ui.search

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularEditText
import kotlinx.coroutines.launch

class SearchTextWatcher(
    val searchFragment: SearchFragment,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        searchFragment.mSearchedCharacters = searchFragment.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
        if (s != null && s.isEmpty()) {
            searchFragment.requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
            searchFragment.mAdapter?.clearList()
            searchFragment.sAdapter?.clearList()
            searchFragment.mViewModel?.cancelRequest()
            searchFragment.requireView().findViewById<AppCompatTextView>(R.id.txt_clear).makeGone()
            searchFragment.currentLatLng()
            // Any category other than 7, including null, takes the suggestion path, and category 7
            // moves to visibility state 3.
            if (searchFragment.category == null || searchFragment.category !=7) {

                searchFragment.handleRecyclerViewVisibililty(1)
                    searchFragment.lifecycleScope.launch{
                        searchFragment.getPreSuggestions()

                    }
            }
            else {
                searchFragment.handleRecyclerViewVisibililty(3)
            }


        } else {
            searchFragment.requireView().findViewById<AppCompatTextView>(R.id.txt_clear).makeVisible()
            // When the flag is false, this edit only shows the clear button. The flag is then set
            // true, so later edits do fetch.
            if (searchFragment.mIsSaveInstanceNull) {
                if (searchFragment.category == null || searchFragment.category !=7) {
                    searchFragment.handleRecyclerViewVisibililty(2)

                        searchFragment.getRecommendations()
                }
                else {
                    searchFragment.handleRecyclerViewVisibililty(3)
                    // Asks for the search list using the stored text and the fragment's current
                    // page number.
                    searchFragment.mViewModel?.getSearchList(searchFragment.mSearchedCharacters, searchFragment.mPageNo)
                }
            }
            searchFragment.mIsSaveInstanceNull = true
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
