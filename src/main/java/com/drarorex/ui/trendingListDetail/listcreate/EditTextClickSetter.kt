/*
 * Given a view, replaces its click listener with one that calls the fragment's
 * clickPerformOnEdiText.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.view.View

internal class EditTextClickSetter(private val fragment: CommentCreateUserAdminListFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        view.setOnClickListener { fragment.clickPerformOnEdiText() }
    }

}
