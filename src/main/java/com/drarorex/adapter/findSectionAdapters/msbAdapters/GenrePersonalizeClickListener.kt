/*
 * Tells the adapter's click handler that the personalize button was tapped, passing no section
 * number.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class GenrePersonalizeClickListener(private val holder: TestMsbExploreAdapter.ViewHolderGenre) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onPersonalizeButtonClick()
    }
}
