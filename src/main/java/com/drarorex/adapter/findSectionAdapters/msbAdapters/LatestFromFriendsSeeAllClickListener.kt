/*
 * Forwards a click as a see-all request for section number 10 to the adapter's click handler.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class LatestFromFriendsSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderLatestFromFriends) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(10)
    }
}
