/*
 * A function object that gives a view a click listener calling the fragment's
 * clickPerformOnEdiText.
 */
package com.drarorex.ui.superUserCommunity

import android.view.View

private class ClickPerformOnEditTextBinder(val fragment: FeedbackCommentsFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        it.setOnClickListener {
            fragment.clickPerformOnEdiText()
        }
    }

}
