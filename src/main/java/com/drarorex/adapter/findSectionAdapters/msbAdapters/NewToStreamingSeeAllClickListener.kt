/*
 * Triggers see-all handling for section number 4 through the adapter's shared click handler.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class NewToStreamingSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderNewToStreaming) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(4)
    }
}
