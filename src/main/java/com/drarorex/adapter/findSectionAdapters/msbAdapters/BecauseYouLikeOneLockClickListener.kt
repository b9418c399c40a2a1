/*
 * Reports a lock tap to the holder's adapter click handler, passing the fixed section number 5.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class BecauseYouLikeOneLockClickListener(private val holder: TestMsbExploreAdapter.ViewHolderBecauseYouLikeOne) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onLockClick(5)
    }
}
