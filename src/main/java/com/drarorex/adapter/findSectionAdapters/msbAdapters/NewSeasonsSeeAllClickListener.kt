/*
 * Asks the adapter's click handler to open see-all for section number 19 when the view is clicked.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class NewSeasonsSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderNewSeasons) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(19)
    }
}
