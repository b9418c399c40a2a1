/*
 * Provides a shared no-argument callback that does nothing when invoked.
 */
package com.drarorex.ui.categoryDetails

object LoadMoreFeatureAction: (() -> Unit) {
    override fun invoke() { // NO ACTION
    }
}
