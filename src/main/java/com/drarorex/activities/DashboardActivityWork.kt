package com.drarorex.activities

import android.view.View
import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.coroutines.coroutineScope

/**
 * The start-up work DashboardInitLauncher runs: the create steps, the tutorial-read call and the
 * version_checker listener.
 */
internal suspend fun DashboardActivity.dashboardInitBlock() {
    coroutineScope { runDashboardCreateSteps(this@dashboardInitBlock) }
    hitTutorialReadApi()
    AppUpdateCheckerStarter(this).start()
}

// Section-visit analytics of the bottom-bar tabs, run on ioScope by onClick
internal suspend fun DashboardActivity.onClickExploreWork() = FindSectionVisit().run()

internal suspend fun DashboardActivity.onClickForYouWork() = ForYouSectionVisit().run()

internal suspend fun DashboardActivity.onClickFeedsWork() = FriendSectionVisit().run()

internal suspend fun DashboardActivity.onClickSavedWork(category: Int) =
    saveSectionVisit(category)

internal suspend fun DashboardActivity.onClickProfileWork() = ProfileSectionVisit().run()

internal suspend fun DashboardActivity.syncMixpanelOnboarding() = DeviceTokenMixpanelUpdater().update()

/**
 * True while the dashboard's loader still covers the first page.
 */
internal fun DashboardActivity.isWorkFinish(): Boolean = layout_loader?.visibility == View.VISIBLE
