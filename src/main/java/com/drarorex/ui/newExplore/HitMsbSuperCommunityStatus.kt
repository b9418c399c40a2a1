/*
 * Calls hitSuperCommunityStatusApi on a TestMsbExploreFragment, either as an extension or through
 * a plain Fragment reference.
 */
package com.drarorex.ui.newExplore

import com.drarorex.ui.newExplore.msbExplore.TestMsbExploreFragment
import androidx.fragment.app.Fragment


internal fun TestMsbExploreFragment.hitMsbSuperCommunityStatus() {
    hitSuperCommunityStatusApi()
}

fun hitMsbSuperCommunityStatus(currentFragment: Fragment) {
    // Any other Fragment type throws ClassCastException here.
    val fragmentTabData = currentFragment as TestMsbExploreFragment
    fragmentTabData.hitSuperCommunityStatusApi()
}
