package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal class RedoSearchClickListener constructor(private val fragment: SaveScreenMapPagerFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        fragment.apply {
            mRedoClicked = true
            hideRedoSearchButton()
            // Both page counters go back to 1 so the redo search loads the first page of the map
            // and the list.
            mPageListNo = 1
            mPageNo = 1

            // Flag to see if need to hit the list API on redo search as well
            mToHitBothApis = true
            // Launched in lifecycleScope, so the call is cancelled if the fragment is destroyed.
            lifecycleScope.launch {
                hitApi(true)
            }
        }
    }
}
