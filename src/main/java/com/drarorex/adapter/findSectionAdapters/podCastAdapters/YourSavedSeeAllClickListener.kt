/*
 * Passes a click on the your-saved see-all control to the adapter's click handler, calling
 * onSeeAllClick with the fixed value 15.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class YourSavedSeeAllClickListener(
    private val savedSeeAllClickListener: TestPodCastFindAdapter.ViewHolderYourSaved
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        savedSeeAllClickListener.adapter.msbClickHandler.onSeeAllClick(15)
    }

}
