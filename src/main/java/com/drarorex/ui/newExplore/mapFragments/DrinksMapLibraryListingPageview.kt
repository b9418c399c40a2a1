/*
 * Logs the library list page view to Firebase, passing the bundle as event parameters.
 */
package com.drarorex.ui.newExplore.mapFragments

import android.os.Bundle
import com.drarorex.utils.Utils

suspend fun DrinksMapFragment.sendLibraryListingPageview(firebaseBundle: Bundle){
    Utils.logFireBaseEvents("librarylist_pageview", firebaseBundle)
}
