/*
 * Drives the real launcher under Robolectric from the sign-in choice through the login form with a
 * fixed e-mail and password. After the sign-in tap it polls for up to 30 seconds, idling 200 ms at
 * a time, until is_logged_in turns true or the top fragment stops being LoginFragment. It then
 * checks that save_email stayed empty and that the app moved on, by starting an activity or by
 * showing another top fragment.
 */
package com.drarorex.ui.login

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.activities.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Preferences

/** Start, the sign-in choice, then log in with e-mail and password, as a user does it. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenJobTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun startShowsTheSignInChoiceAndLoggingInLeavesTheLoginScreen() {
        val activity: FragmentActivity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The button exists only once the launcher shows its choice, so this wait must come before
        // the findViewById with !!.
        com.drarorex.Screens.until("the login choice") { activity.findViewById<android.view.View>(R.id.btn_signIn) != null }
        activity.findViewById<android.view.View>(R.id.btn_signIn)!!.performClick()
        TestBackend.idle(1000)
        // last throws if no LoginFragment was added during the 1000 ms idle, which ends the test
        // there.
        val login = activity.supportFragmentManager.fragments.last { it is LoginFragment }
        login.requireView().findViewById<EditText>(R.id.edt_email)!!.setText("ada@example.com")
        login.requireView().findViewById<EditText>(R.id.edt_password)!!.setText("Secret123!")
        login.requireView().findViewById<android.view.View>(R.id.btn_SignIn)!!.performClick()
        val end = System.currentTimeMillis() + 30_000
        // The loop also stops at the deadline, so leaving it proves nothing; the asserts below do
        // the checking.
        while (Preferences.prefs?.getBoolean("is_logged_in", false) != true &&
            activity.supportFragmentManager.fragments.last() is LoginFragment && System.currentTimeMillis() < end)
            TestBackend.idle(200)
        // Remember-me was left unticked: the e-mail is not kept for the next start.
        assertEquals("", Preferences.prefs?.getString("save_email", ""))
        val next = shadowOf(activity).nextStartedActivity
        println("after login: ${next?.component?.className} ${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }}")
        // Passes if an activity was started or if the top fragment is anything other than
        // LoginFragment.
        assertNotNull(next ?: activity.supportFragmentManager.fragments.last().takeIf { it !is LoginFragment })
    }
}
