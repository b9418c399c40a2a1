package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

/**
 * Unlike the See-all and lock listeners, passes no section number to the handler.
 */
internal class GenrePersonalizeClickListener(private val holder: TestPodCastFindAdapter.ViewHolderGenre) : View.OnClickListener {

    /**
     * Click listener for the "personalize" button.
     *
     * @param item the clicked view, not used
     */
    override fun onClick(item: View) = holder.adapter.msbClickHandler.onPersonalizeButtonClick()
}
