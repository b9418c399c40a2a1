/*
 * Sends a launch bundle to the right screen. handlePushResponse pulls out the deep-link bundle and
 * the push JSON and hands each to its own router. Each router either starts a details, list or
 * profile screen through NavigationManager or calls one of the dashboard's tab callbacks. The
 * routers share no state and read only what they are passed.
 */
package com.drarorex.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Opens what a push notification ("notification_data", the message's data map as JSON) or a
 * Branch link ("deeplink_found", the bundle SplashFragment builds) points to, once the dashboard
 * is up.
 */
object NotificationManager {

    fun handlePushResponse(
        bundle: Bundle,
        activity: DashboardActivity,
        onProfileClickThrough: () -> Unit,
        onFindClickThrough: () -> Unit,
        onFeedClickThrough: () -> Unit
    ) {
        // Runs on the main thread in the activity's lifecycle scope, so the work is dropped if the
        // dashboard is destroyed first; when a bundle carries both entries, the deep link is
        // opened before the push.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            bundle.getBundle("deeplink_found")?.let { openDeepLink(it, activity, onFindClickThrough) }
            bundle.getString("notification_data")?.let {
                // JSONObject throws JSONException when the string is not valid JSON, and nothing
                // here catches it.
                openPush(JSONObject(it), activity, onProfileClickThrough, onFindClickThrough, onFeedClickThrough)
            }
        }
    }

    private fun openDeepLink(link: Bundle, activity: DashboardActivity, onFind: () -> Unit) {
        val category = link.getString("category")?.toIntOrNull()
        // The first key present wins: a link with both _id and postId opens only the profile, and
        // a link with none of the four keys does nothing.
        when {
            link.getString("_id") != null -> openProfile(activity, link.getString("_id"))
            link.getString("postId") != null ->
                NavigationManager.goToDetailsScreen(link.getString("postId"), null, "deeplink", category, false, false, activity)
            link.getString("list_id") != null ->
                NavigationManager.goToAdminList(link.getString("list_id"), null, null, category, false, false, activity)
            link.getString("is_trending") != null -> onFind()
        }
    }

    /**
     * The data map carries the in-app notification's type and ids: follows open the follower's
     * profile, items and lists their screens, and "tab" picks a dashboard tab.
     */
    private fun openPush(
        data: JSONObject, activity: DashboardActivity,
        onProfile: () -> Unit, onFind: () -> Unit, onFeed: () -> Unit
    ) {
        // optString gives an empty string for a missing key, so type and category are null when
        // absent or not a number, and a null type never matches the profile types.
        val type = data.optString("type").toIntOrNull()
        val category = data.optString("category").toIntOrNull()
        when {
            type in listOf(1, 2, 9, 40, 44) && data.has("user_id") -> openProfile(activity, data.optString("user_id"))
            data.has("list_id") ->
                NavigationManager.goToAdminList(data.optString("list_id"), null, null, category, false, false, activity)
            data.has("reference_id") ->
                NavigationManager.goToDetailsScreen(data.optString("reference_id"), null, "notification", category, false, false, activity)
            else -> when (data.optString("tab")) {
                "profile" -> onProfile()
                "find" -> onFind()
                "feed" -> onFeed()
            }
        }
    }

    private fun openProfile(activity: DashboardActivity, id: String?) {
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("_id", id)
        intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
        NavigationManager.showDetails(activity, intent)
    }
}
