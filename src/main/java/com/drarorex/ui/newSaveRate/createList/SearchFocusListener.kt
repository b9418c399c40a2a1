/*
 * Reacts to focus changes on the search field of an AddItemWithSearchFragment. Gaining focus shows
 * the clear control, records a search-bar analytics event on the owner's IO scope, empties the
 * owner's lists and page counters, and reloads results for the field's current text. Losing focus
 * hides the clear control and makes the filter and rate/save layouts visible.
 */
package com.drarorex.ui.newSaveRate.createList

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drarorex.R
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularEditText
import kotlinx.coroutines.launch

class SearchFocusListener(fragment: AddItemWithSearchFragment): View.OnFocusChangeListener
{
    // The owner's view, lists and counters are read and written directly, so requireView throws if
    // focus changes while the fragment has no view.
    private var owner: AddItemWithSearchFragment

    init
    {
        owner = fragment
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean)
    {

        Log.e("focus=", hasFocus.toString())
        if (hasFocus)
        {
            val txtClearView = owner.requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view)
            txtClearView.makeVisible()

            // The analytics call runs on the owner's ioScope, so the focus callback does not wait
            // for it.
            owner.ioScope.launch {
                MixPanelUtils.searchBarSelect(
                    "List building",
                    owner.mCategory
                )
            }

            owner.mSearchText =
                owner.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).text.toString()
            // Lists and page counters are reset before hitApi so the request for the new text,
            // passed with page 1, starts from an empty state.
            owner.mArrayList.clear()
            owner.mBookMarkedList.clear()
            owner.mBookMarkNo = 1
            owner.mBookMarkNo = 1
            owner.mSavePageNo = 0
            owner.mSaveFoodDrinkPageNo = 0
            owner.mSaveSuggPgNo = 0
            owner.mSuggestionPageNo = 0

            owner.hitApi(owner.mSearchText, 1)
        }
        else
        {
            val txtClearView = owner.requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view)
            txtClearView.makeInvisible()

            // Nothing in this listener hides these layouts; losing focus only makes them visible.
            owner.requireView().findViewById<View>(R.id.layout_filter).makeVisible()
            owner.requireView().findViewById<View>(R.id.layout_rate_save).makeVisible()
        }
    }
}
