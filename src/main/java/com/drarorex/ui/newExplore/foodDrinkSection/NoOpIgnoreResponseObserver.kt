/*
 * IgnoreResponse Observer that discards each update, since onChanged has an empty body.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer

import com.drarorex.data.ignore.IgnoreResponse

internal object NoOpIgnoreResponseObserver : Observer<IgnoreResponse> {
    override fun onChanged(t: IgnoreResponse?) {}
}
