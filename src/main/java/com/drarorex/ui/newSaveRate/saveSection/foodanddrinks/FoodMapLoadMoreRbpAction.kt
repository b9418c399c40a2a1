/*
 * A no-argument callback that requests the next page of saved items, first showing a load-more row
 * in the RBP adapter if it exists.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class FoodMapLoadMoreRbpAction(private val fragment: FoodMapSavedFragment) : () -> Unit {

    override fun invoke() {
        invokeLoadMoreRbp()
    }

    private fun invokeLoadMoreRbp() {
        if (this.fragment.mSaveRateRBPAdapter != null) {
            this.fragment.mSaveRateRBPAdapter!!.addLoadMore()
        }
        // The page counter is shared with the other load-more action, so both advance the same
        // page number.
        this.fragment.mPageNo += 1
        this.fragment.lifecycleScope.launch {
            this@FoodMapLoadMoreRbpAction.fragment.hitApi(false)
        }
    }
}
