package com.drarorex.ui.newExplore

import com.drarorex.ui.newExplore.msbExplore.TestMsbExploreFragment

/**
 * Only forwards to the fragment's own hitSuperCommunityStatusApi, adding no arguments.
 */
internal fun TestMsbExploreFragment.hitMsbSuperCommunityStatus() {
    hitSuperCommunityStatusApi()
}
