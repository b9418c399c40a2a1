/*
 * Triggers the adapter's see-all handling for section number 6 whenever the attached view is
 * clicked.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class BecauseYouLoveOneSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderBecauseYouLoveOne) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(6)
    }
}
