/*
 * On click, calls onSeeAllClick on the owning adapter's click handler with the fixed argument 15.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class YourSavedSeeAllClickListener(private val saved: TestMsbExploreAdapter.ViewHolderYourSaved) : View.OnClickListener {
    override fun onClick(view: View) {
        saved.adapter.msbClickHandler.onSeeAllClick(15)
    }
}
