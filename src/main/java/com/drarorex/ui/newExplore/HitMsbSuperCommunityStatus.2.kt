package com.drarorex.ui.newExplore

import androidx.fragment.app.Fragment
import com.drarorex.ui.newExplore.msbExplore.TestMsbExploreFragment

/**
 * Throws ClassCastException for any other fragment type; the caller checks the type first.
 */
fun hitMsbSuperCommunityStatus(currentFragment: Fragment) {
    val fragmentTabData = currentFragment as TestMsbExploreFragment
    fragmentTabData.hitSuperCommunityStatusApi()
}
