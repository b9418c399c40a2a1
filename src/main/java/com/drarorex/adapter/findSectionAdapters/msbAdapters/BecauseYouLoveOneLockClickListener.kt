/*
 * Reports a lock tap to the adapter's click handler with section number 6, reaching it through the
 * holder.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class BecauseYouLoveOneLockClickListener(private val holder: TestMsbExploreAdapter.ViewHolderBecauseYouLoveOne) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onLockClick(6)
    }
}
