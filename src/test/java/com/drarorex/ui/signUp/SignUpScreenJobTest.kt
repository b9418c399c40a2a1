/*
 * Exercises e-mail sign-up from LauncherActivity. form() opens the launcher, waits for the e-mail
 * choice and returns the activity with the SignUp fragment's view. fill() types the four fields
 * and presses submit. One test checks that a valid form creates the backend user, stores the
 * distance unit and starts NavigationActivity with fragment_type 161. The other walks through
 * invalid inputs, checking each message and that no user is created.
 */
package com.drarorex.ui.signUp

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.shown
import com.drarorex.TestBackend
import com.drarorex.activities.LauncherActivity
import com.drarorex.activities.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Preferences

/** Sign up with e-mail from the start screen's choice, as a new user does it. */
@RunWith(RobolectricTestRunner::class)
class SignUpScreenJobTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.freshClicks()
    }

    /**
     * Returns the launcher activity paired with the sign-up view, so tests can read messages from
     * the activity and fill fields on the form.
     */
    private fun form(): Pair<FragmentActivity, View> {
        val activity: FragmentActivity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The e-mail button is clicked only once it exists, since the !! on the next line would
        // throw if it were still missing.
        com.drarorex.Screens.until("the login choice") { activity.findViewById<android.view.View>(R.id.btn_email_sign_in) != null }
        activity.findViewById<View>(R.id.btn_email_sign_in)!!.performClick()
        return activity to activity.shown<SignUp>()
    }

    /**
     * Fills first name, last name, e-mail and password in that order and submits at once; a
     * missing field id throws.
     */
    private fun View.fill(first: String, last: String, email: String, password: String) {
        findViewById<EditText>(R.id.edt_first_name)!!.setText(first)
        findViewById<EditText>(R.id.edt_last_name)!!.setText(last)
        findViewById<EditText>(R.id.edt_email)!!.setText(email)
        findViewById<EditText>(R.id.edt_password)!!.setText(password)
        findViewById<View>(R.id.btn_SignIn)!!.performClick()
    }

    @Test
    fun signingUpCreatesTheAccountAndOpensThePhoneStep() {
        val (activity, form) = form()
        form.fill("Nina", "Berg", "nina@example.com", "Secret321!")
        // Reading nextStartedActivity takes the intent off Robolectric's queue, so the asserts run
        // inside the poll the moment an intent appears; the block is non-null only then, which
        // ends the wait.
        Screens.until("the next screen") { shadowOf(activity).nextStartedActivity?.let {
            assertEquals(NavigationActivity::class.java.name, it.component?.className)
            assertEquals(161, it.getIntExtra("fragment_type", 0))
        } != null }
        assertEquals("Nina", backend.userByEmail("nina@example.com")!!.get("firstName").asString)
        assertEquals(1, Preferences.prefs?.getInt("distance_units", 0)) // the account's unit (miles), kept as login keeps it
    }

    @Test
    fun theFormNamesTheFirstWrongFieldAndSendsNothing() {
        val (activity, form) = form()
        val app = activity.application
        // Each case breaks one field while the others stay valid, so the message names that field;
        // for example "N1na" puts a digit in the first name and expects the unicode_standard text.
        for ((fields, message) in listOf(
            listOf("", "Berg", "nina@example.com", "Secret321!") to R.string.first_name_empty_txt,
            listOf("N1na", "Berg", "nina@example.com", "Secret321!") to R.string.unicode_standard,
            listOf("Nina", "", "nina@example.com", "Secret321!") to R.string.last_name_empty_txt,
            listOf("Nina", "Berg", "nina@", "Secret321!") to R.string.email_valid_txt,
            listOf("Nina", "Berg", "nina@example.com", "short1") to R.string.password_valid_txt)) {
            form.fill(fields[0], fields[1], fields[2], fields[3])
            // Gives validation, and any request the click might start, 200 ms to settle before the
            // shown message is read.
            TestBackend.idle(200)
            assertEquals(app.getString(message), Screens.message(activity))
        }
        // After five refused submissions no user with that e-mail exists, so validation stopped
        // every request before it reached the backend.
        assertEquals(null, backend.userByEmail("nina@example.com"))
    }
}
