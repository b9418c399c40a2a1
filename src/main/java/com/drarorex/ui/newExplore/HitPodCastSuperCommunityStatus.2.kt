package com.drarorex.ui.newExplore

import androidx.fragment.app.Fragment
import com.drarorex.ui.newExplore.msbExplore.TestPodCastFindFragment

/**
 * Throws ClassCastException unless given a TestPodCastFindFragment; the caller checks first.
 */
suspend fun hitPodCastSuperCommunityStatus(currentFragment: Fragment) {
    val fragmentTabData = currentFragment as TestPodCastFindFragment
    fragmentTabData.hitSuperCommunityStatusApi()
}
