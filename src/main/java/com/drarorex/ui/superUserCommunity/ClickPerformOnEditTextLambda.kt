package com.drarorex.ui.superUserCommunity

import android.view.View

/**
 * Called with a view, it sets a click listener that forwards each click to clickPerformOnEdiText.
 */
private class ClickPerformOnEditTextLambda(val function: FeedbackCommentsFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        it.setOnClickListener {
            function.clickPerformOnEdiText()
        }
    }

}
