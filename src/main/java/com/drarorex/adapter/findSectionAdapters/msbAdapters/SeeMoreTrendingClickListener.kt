/*
 * On click, calls onSeeAllClick on the owning adapter's click handler with the fixed argument 3.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class SeeMoreTrendingClickListener(private val now: TestMsbExploreAdapter.ViewHolderTrendingNow) : View.OnClickListener {
    override fun onClick(view: View) {
        now.adapter.msbClickHandler.onSeeAllClick(3)
    }
}
