/*
 * Reports a see-all click for section number 18 to the click handler held by the holder's adapter.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class PickedForYouTrendingSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderPickedForYouTrending) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(18)
    }
}
