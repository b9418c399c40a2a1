/*
 * Suspending wrappers that call hitSuperCommunityStatusApi on a TestPodCastFindFragment, so
 * callers must run them inside a coroutine.
 */
package com.drarorex.ui.newExplore

import com.drarorex.ui.newExplore.msbExplore.TestPodCastFindFragment
import androidx.fragment.app.Fragment


internal suspend fun TestPodCastFindFragment.hitPodCastSuperCommunityStatus() {
    hitSuperCommunityStatusApi()
}

suspend fun hitPodCastSuperCommunityStatus(currentFragment: Fragment) {
    // Any other Fragment type throws ClassCastException here.
    val fragmentTabData = currentFragment as TestPodCastFindFragment
    fragmentTabData.hitSuperCommunityStatusApi()
}
