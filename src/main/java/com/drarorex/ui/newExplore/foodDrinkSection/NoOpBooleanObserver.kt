/*
 * Boolean Observer whose onChanged ignores every value, including null.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer

internal object NoOpBooleanObserver : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {}
}
