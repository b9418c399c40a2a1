/*
 * Asks the adapter's click handler to open see-all for section number 14 when clicked.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class BecauseYouLikeTwoSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderBecauseYouLikeTwo) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(14)
    }
}
