/*
 * Carries a single non-null pending count as an immutable value.
 */
package com.drarorex.data

data class PendingCount(val pendingCount:Int)
