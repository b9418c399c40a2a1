/*
 * A no-argument callback that requests the next page of saved food items, first showing a
 * load-more row in the horizontal adapter if it exists.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class FoodMapLoadMoreAction(private val fragment: FoodMapSavedFragment) : () -> Unit {

    override fun invoke() {
        invokeLoadMore()
    }

    private fun invokeLoadMore() {
        if (this.fragment.mSaveFoodHorizontalAdapter!= null) {
            this.fragment.mSaveFoodHorizontalAdapter!!.addLoadMore()
        }
        // The page number rises before the coroutine starts, so it already holds the new value
        // when hitApi runs.
        this.fragment.mPageNo += 1
        this.fragment.lifecycleScope.launch {
            this@FoodMapLoadMoreAction.fragment.hitApi(false)
        }
    }

}
