/*
 * Accepts an id for a show-all action and does nothing with it.
 */
package com.drarorex.ui.categoryDetails.ratingTab

internal object ShowAllHandler : (String) -> Unit {
    override fun invoke(id: String) {
    }
}
