/*
 * Finds the genre RecyclerView in the fragment's view and asks the fragment to centre its selected
 * item; the view must already exist.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R

internal fun centerGenreListItem(fragment: MSBExploreFindNowFragment, layoutManager: LinearLayoutManager) {
    val recyclerView = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_genres)
    fragment.centerSelectedItem(recyclerView, layoutManager)
}
