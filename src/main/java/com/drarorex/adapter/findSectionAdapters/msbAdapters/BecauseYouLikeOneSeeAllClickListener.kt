/*
 * Sends a see-all request for section number 5 through the holder's adapter to its shared click
 * handler.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class BecauseYouLikeOneSeeAllClickListener(private val holder: TestMsbExploreAdapter.ViewHolderBecauseYouLikeOne) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onSeeAllClick(5)
    }
}
