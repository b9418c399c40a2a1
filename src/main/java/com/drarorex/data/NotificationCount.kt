/*
 * Wraps an optional notification count as a single-field value.
 */
package com.drarorex.data

data class NotificationCount(
    val notificationCount: Int?
)
