/*
 * Tests that hand a data message to MyFirebaseMessagingService and read the posted notifications
 * through Robolectric's NotificationManager shadow. setUp starts the backend and logs Ada in
 * through LoginModel, then stores the awaited LoginResponse as the session, so the service runs
 * for a signed-in user. The notification preference decides whether anything is posted at all.
 */
package com.drarorex.ui.firebase

import android.app.NotificationManager
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.ui.login.LoginModel
import com.drarorex.utils.saveValue
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Preferences

/** A push message becomes a notification whose tap opens the screen it points to. */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    private val ben = "5f1a00000000000000000002"

    @Before
    fun setUp() {
        TestBackend.start()
        Screens.freshClicks()
        val model = LoginModel()
        model.authenticate(LoginRequest(email = "ada@example.com", password = "Secret123!"))
        Screens.session(TestBackend.await(model.response, model.getApiError(), model.getOnFailure()) as LoginResponse)
    }

    /**
     * A new service instance is created on each call and given a message with Ben's name, type 1
     * and Ben's user id.
     */
    private fun push() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(
        RemoteMessage.Builder("app@fcm").addData("title", "Ben").addData("body", "Ben started following you.")
            .addData("type", "1").addData("user_id", ben).build())

    /**
     * Read again on every access, so each read reflects the notifications posted so far.
     */
    private val notifications get() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aFollowPushShowsANotificationThatOpensTheDashboardWithItsPayload() {
        Preferences.prefs!!.saveValue("notification", true)
        push()
        // single() also fails if more than one notification was posted; the content intent's saved
        // intent is the one a tap would start.
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(DashboardActivity::class.java.name, tap.component!!.className)
        // The payload travels as a JSON string extra, and the user_id inside it must be Ben's.
        assertEquals(ben, JSONObject(tap.getStringExtra("notification_data")!!).getString("user_id"))
    }

    @Test
    fun withNotificationsOffAPushShowsNothing() {
        Preferences.prefs!!.saveValue("notification", false)
        push()
        assertEquals(0, notifications.size)
    }
}
