/*
 * An empty suspend function; calling it returns at once with no effect.
 */
package com.drarorex.ui.feed.inspiration

internal suspend fun checkFcmDeviceToken() {
}
