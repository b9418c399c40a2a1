/*
 * Requests the see-all screen for section number 11 from the adapter's shared click handler.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class BecauseYouLoveTwoSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderBecauseYouLoveTwo) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(11)
    }
}
