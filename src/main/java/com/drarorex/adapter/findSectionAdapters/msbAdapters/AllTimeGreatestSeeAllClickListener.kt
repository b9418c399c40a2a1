/*
 * Forwards a click to the adapter's shared click handler as a see-all request for section number
 * 8.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class AllTimeGreatestSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderAllTimeGreatest) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(8)
    }
}
