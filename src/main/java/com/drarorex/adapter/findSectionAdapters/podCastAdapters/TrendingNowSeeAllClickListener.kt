/*
 * Sends a trending-now see-all click to the adapter's click handler through onSeeAllClick with the
 * fixed value 3.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class TrendingNowSeeAllClickListener(
    private val now: TestPodCastFindAdapter.ViewHolderTrendingNow
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        now.adapter.msbClickHandler.onSeeAllClick(3)
    }

}
