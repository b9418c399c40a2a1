package com.drarorex.ui.newExplore

import com.drarorex.ui.newExplore.msbExplore.TestPodCastFindFragment

/**
 * Suspend wrapper that only forwards to hitSuperCommunityStatusApi on the podcast fragment.
 */
internal suspend fun TestPodCastFindFragment.hitPodCastSuperCommunityStatus() {
    hitSuperCommunityStatusApi()
}
