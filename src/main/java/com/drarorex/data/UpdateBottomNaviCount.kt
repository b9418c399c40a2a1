/*
 * Bundles three nullable counts (pending, friends and notifications) in one immutable value.
 */
package com.drarorex.data

data class UpdateBottomNaviCount (
    val pendingCount: Int?,
    val friendsCount: Int?,
    val notificationCount: Int?
)
