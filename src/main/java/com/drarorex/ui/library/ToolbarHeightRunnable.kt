/*
 * Sets a new height on the toolbar inside its collapsing toolbar layout and asks for a fresh
 * layout. When a list is given, it then posts a follow-up 200 ms later on the ratings list. That
 * follow-up, DelayedToolbarHeightRunnable, reads the fragment and height back from this runnable
 * and passes them to LibraryFragment.toolbarHeight.
 */
package com.drarorex.ui.library

import com.drarorex.data.latestRecommendations.LibraryDataItem

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.google.android.material.appbar.CollapsingToolbarLayout

internal class ToolbarHeightRunnable(
    internal val fragment: LibraryFragment,
    internal val height: Int,
    private val list: List<*>?
) : Runnable {
    override fun run() {
        // The cast throws a ClassCastException if the toolbar's layout params are not
        // CollapsingToolbarLayout.LayoutParams.
        val params = fragment.requireView().findViewById<Toolbar>(R.id.toolbarView).layoutParams as CollapsingToolbarLayout.LayoutParams
        params.height = height
        fragment.requireView().findViewById<Toolbar>(R.id.toolbarView)?.layoutParams = params
        fragment.requireView().findViewById<Toolbar>(R.id.toolbarView)?.requestLayout()
        fragment.requireView().findViewById<RecyclerView>(R.id.list_latest_rating)?.invalidate()
        // A null list skips the follow-up, but an empty list still posts it.
        list?.let {
            fragment.requireView().findViewById<RecyclerView>(R.id.list_latest_rating)
                ?.postDelayed(DelayedToolbarHeightRunnable(list, this), 200)
        }
    }
}

/**
 * The delayed follow-up of ToolbarHeightRunnable: once the toolbar has its new height, the ratings
 * list is sized again for the given items.
 */
internal class DelayedToolbarHeightRunnable(private val list: List<*>, private val runnable: ToolbarHeightRunnable) : Runnable {
    /**
     * filterIsInstance drops nulls and any element that is not a LibraryDataItem.
     */
    override fun run() = runnable.fragment.toolbarHeight(runnable.height, list.filterIsInstance<LibraryDataItem>())
}
