/*
 * Builds the dashboard activity against a test backend and checks what it does to the session on
 * opening. A user whose stored tutorial status is 0 gets the tutorial marked read, both on the
 * backend and in preferences. A token the backend refuses ends in a logout, a cleared logged-in
 * flag and a start of the launcher activity. Each test signs up first, then changes preferences
 * before building the activity, so the dashboard starts with the changed values.
 */
package com.drarorex.activities

import backend.BackendServer
import com.drarorex.Screens
import com.drarorex.Screens.until
import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.utils.saveValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Preferences

/** What the dashboard does with the session when it opens: marks the tutorial read, and ends a session the backend refuses. */
@RunWith(RobolectricTestRunner::class)
class DashboardSessionJobsTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.freshClicks()
    }

    @Test
    fun aNewUsersDashboardMarksTheTutorialRead() {
        val id = Screens.signUp("Tess", "tess@example.com")
        Preferences.prefs!!.saveValue("tutorial_status", 0)
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        until("the tutorial read") { backend.user(id)!!.get("tutorial_read")?.asInt == 1 }
        until("the stored flag") { Preferences.prefs!!.getInt("tutorial_status", 0) == 1 }
    }

    @Test
    fun aRefusedSessionLogsOutToTheStartScreen() {
        Screens.signUp("Rex", "rex@example.com")
        Preferences.prefs!!.saveValue("token", "tok-revoked")
        // The refused token is put both in preferences and on the header interceptor, so the
        // dashboard's requests carry it whichever of the two they read.
        ApiHelper.getHeaderInterceptor().token = "tok-revoked"
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        until("the logout") { Preferences.prefs!!.getInt("is_logout", 0) == 1 }
        assertFalse(Preferences.prefs!!.getBoolean("is_logged_in", false))
        var next = shadowOf(activity).nextStartedActivity
        // Other activities may be started before the launcher, so the started-activity queue is
        // drained until the launcher's intent turns up; if it never does, next ends null and the
        // assertion below fails.
        while (next != null && next.component?.className != LauncherActivity::class.java.name) next = shadowOf(activity).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, next?.component?.className)
    }
}
