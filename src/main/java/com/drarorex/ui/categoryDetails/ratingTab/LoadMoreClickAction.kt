/*
 * Click handler for load-more positions; invoking it does nothing.
 */
package com.drarorex.ui.categoryDetails.ratingTab

internal object LoadMoreClickAction : (Int) -> Unit {
    override fun invoke(
        position: Int
    ) {

    }
}
