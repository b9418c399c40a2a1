/*
 * Runnable that appends the given library items to the fragment's recommendation adapter, doing
 * nothing when no adapter exists.
 */
package com.drarorex.ui.library

import com.drarorex.data.latestRecommendations.LibraryDataItem

class AppendListRunnable(
    private val list: List<LibraryDataItem>,
    private val fragment: LibraryFragment
) : Runnable {
    override fun run() {
        val adapter =
            fragment.mRecommendationAdapter
        adapter?.appendDataToList(list)
    }
}
