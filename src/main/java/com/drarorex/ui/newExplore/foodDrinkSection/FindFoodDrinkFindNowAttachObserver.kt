package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer

/**
 * No-op observer for Boolean LiveData.
 */
object FindFoodDrinkFindNowAttachObserver : Observer<Boolean> {
    /**
     * Every emitted value, including null, is ignored.
     */
    override fun onChanged(t: Boolean?) {
    }
}
