/*
 * Runs a search from the fragment's search field. It first shows or hides the bottom text view
 * depending on whether the keyboard is open. If the field holds text, it logs an analytics event
 * in the fragment's coroutine scope and passes that text to the fragment's performSearch.
 */
package com.drarorex.ui.search

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.isKeyboardOpen
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularEditText
import kotlinx.coroutines.launch
import java.util.Locale

internal class OnSearchAction(private val searchFragment: SearchFragment) : () -> Unit {
    override fun invoke() {

        // The fragment must be attached to an activity, because the activity is force-unwrapped.
        if (searchFragment.lifecycleActivity!!.isKeyboardOpen())
            searchFragment.requireView().findViewById<TextView>(R.id.txt_search_bottom).makeVisible()
        else searchFragment.requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
        if (searchFragment.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.isNotEmpty() == true) {
            // The event is logged in a launched coroutine, so performSearch below runs without
            // waiting for it.
            searchFragment.lifecycleScope.launch{
                val mFirebaseAnalytics = Bundle()
                // A null mSearchNextPage throws inside this coroutine, and the value is lowercased
                // using the default locale.
                mFirebaseAnalytics.putString("nextpage", searchFragment.mSearchNextPage!!.lowercase(Locale.getDefault()))
                Utils.logFireBaseEvents("searchrecco",mFirebaseAnalytics)
            }
            searchFragment.performSearch(searchFragment.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString())
        }

    }
}
