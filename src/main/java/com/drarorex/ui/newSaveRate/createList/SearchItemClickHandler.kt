/*
 * Keeps mSelectionList, keyed by item id, in step with add and remove taps on search results, then
 * updates the "N item(s) added" heading and the Next button.
 */
package com.drarorex.ui.newSaveRate.createList

import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import kotlinx.coroutines.launch

internal class SearchItemClickHandler(private val fragment: AddItemWithSearchFragment) :
    Function3<Boolean, Int, SearchDataItem, Unit> {
    override fun invoke(isAdded: Boolean, index: Int, item: SearchDataItem) {
        fragment.lifecycleActivity?.let { Utils.hideKeyboard(it) }
        if (isAdded) {
            // Items without an id are neither stored nor logged.
            item.id?.let {
                fragment.mSelectionList[it] = item
                fragment.lifecycleScope.launch { SearchItemLogger(fragment, item).logAdded() }
            }
        } else {
            fragment.mSelectionList.remove((item.id))
        }
        // Singular only for exactly one item; zero reads "0 items added".
        if (fragment.mSelectionList.size == 1) {
            fragment.requireView()
                .findViewById<SfuiBoldTextView>(R.id.txtListHeading).text =
                fragment.mSelectionList.size.toString() + " item added"
        } else {
            fragment.requireView()
                .findViewById<SfuiBoldTextView>(R.id.txtListHeading).text =
                fragment.mSelectionList.size.toString() + " items added"
        }
        // A nextActive value of true marks the button as disabled, so enabling runs once on the
        // first item after the list was empty rather than on every add.
        if (fragment.mSelectionList.isEmpty()) {
            fragment.nextActive = true
            fragment.nextButtonDisable()
        } else {
            if (fragment.nextActive) {
                fragment.nextActive = false
                fragment.nextButtonEnable()
            }
        }
    }
}
