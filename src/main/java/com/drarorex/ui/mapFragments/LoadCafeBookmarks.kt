/*
 * Suspending wrapper that reloads the fragment's bookmarks for the map.
 */
package com.drarorex.ui.mapFragments

suspend fun loadCafeBookmarks(fragment: MapWorkFragment) {
    fragment.hitApiForBookmarks()
}
