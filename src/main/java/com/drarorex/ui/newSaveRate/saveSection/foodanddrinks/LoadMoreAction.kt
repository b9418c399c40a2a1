/*
 * Loads the next page for the horizontal food list, showing its loading row first.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

private class LoadMoreAction(
    private val f: DrinksMapSavedFragment
) : Function0<Unit> {

    override fun invoke() {
        f.mSaveFoodHorizontalAdapter?.addLoadMore()
        f.mPageNo += 1
        // The fetch runs in the fragment's lifecycle scope after the page number advances.
        f.lifecycleScope.launch {
            f.hitApi(false)
        }
    }
}
