/*
 * Sends a see-all request for section number 12 through the holder's adapter to its click handler.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class LatestListSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderLatestList) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(12)
    }
}
