/*
 * Robolectric tests for the notification list opened with Screens.open(110) while Ada is signed
 * in, checking the screen against the backend's notifications and follows tables. The first test
 * traces seeded notification nt-1 through three server writes: batch_seen when the list shows, a
 * follows row on follow back, and is_read when the row is opened. The second test adds a type 14
 * row and checks that tapping it starts the store page.
 */
package com.drarorex.ui.notifications

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.Screens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification list (type 110): Chloe's follow shows with a follow-back button; opening it marks it read. */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobTest {
    private lateinit var server: BackendServer
    /**
     * Ids as the follows table holds them: after follow back, ada is the follower and chloe the
     * user followed.
     */
    private val ada = "5f1a00000000000000000001"
    private val chloe = "5f1a00000000000000000003"

    @Before
    fun setUp() {
        server = TestBackend.start()
        Screens.signIn(server, "tok-ada")
    }

    @Test
    fun aFollowNotificationOffersFollowBackAndOpensTheProfile() {
        val a = Screens.open(110)
        Screens.shows(a, "Chloe Marin started following you")
        // Just showing the list must mark nt-1 as batch_seen, before any row is tapped.
        Screens.until("count seen") { server.rows("notifications") { it.s("_id") == "nt-1" }.single().s("batch_seen") == "1" }
        val list = a.findViewById<RecyclerView>(R.id.list_notifications)!!
        // Looked up again on each call, because the row is checked both before and after the
        // follow.
        fun follow() = list.getChildAt(0).findViewById<View>(R.id.txt_follow)!!
        assertEquals(View.VISIBLE, follow().visibility)

        follow().performClick()
        Screens.until("follow back") { server.rows("follows") { it.s("follower") == ada && it.s("following") == chloe }.isNotEmpty() }
        Screens.until("button hidden") { follow().visibility != View.VISIBLE }

        TestBackend.idle(1000)
        list.getChildAt(0).performClick()
        val next = shadowOf(a).nextStartedActivity
        // Opening the row starts an activity with fragment_type 103 and chloe's id in _id.
        assertEquals(103, next.getIntExtra("fragment_type", 0))
        assertEquals(chloe, next.getStringExtra("_id"))
        Screens.until("read") { server.rows("notifications") { it.s("_id") == "nt-1" }.single().s("is_read") == "1" }
    }

    @Test
    fun theRateAppNotificationOpensTheStorePage() {
        server.table("notifications").add(com.google.gson.JsonObject().apply {
            // An unread type 14 notification for Ada, with the message the list is expected to
            // show.
            addProperty("_id", "nt-rate"); addProperty("user_id", ada); addProperty("type", 14); addProperty("message", "Enjoying the app? Rate us")
            addProperty("is_read", 0); addProperty("updated_at", "2026-12-10T08:00:00Z")
        })
        val a = Screens.open(110)
        Screens.shows(a, "Rate us")
        a.findViewById<RecyclerView>(R.id.list_notifications)!!.getChildAt(0).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals("market://details?id=${a.packageName}", next.dataString)
    }
}
