/*
 * Applied to a view, it makes each click on that view call the fragment's clickPerformOnEdiText.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View

private class EditTextClickBinder(private val fragment: CommentAdminListFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        view.setOnClickListener { fragment.clickPerformOnEdiText() }
    }
}
