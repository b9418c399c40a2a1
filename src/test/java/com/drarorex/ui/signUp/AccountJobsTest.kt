/*
 * Drives the mobile-number step of sign-up against a test backend. A user is signed up, and
 * NavigationActivity is started with fragment_type 161 so it shows VerifyMobileFragment. The test
 * then checks the message for an empty number and, after a valid number is entered, the phone
 * stored on the user. setUp runs before each test so it gets a fresh backend and fresh click state
 * from Screens.
 */
package com.drarorex.ui.signUp

import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.shown
import com.drarorex.Screens.until
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.ui.invitedByFriend.InvitedByFriendFragment
import com.drarorex.ui.verifyMobile.VerifyMobileFragment
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The phone step of a new account, from the screen the app opens for it. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.freshClicks()
    }

    /**
     * Throws a NullPointerException when the view has no EditText with that id, so a layout change
     * shows up as a crash at the typing step.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    @Test
    fun theAddedMobileIsSavedAndShowsWhoInvitedThisNumber() {
        Screens.signUp("Dora", "dora@example.com")
        val activity = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java).putExtra("fragment_type", 161)).setup().get()
        val phone = activity.shown<VerifyMobileFragment>()
        phone.findViewById<View>(R.id.txt_next_verify_mobile)!!.performClick()
        assertEquals("Please enter the phone number", Screens.message(activity))
        // The number is submitted only after the spinner holds its four country codes, because the
        // stored phone is checked together with a code.
        until("the country codes") { phone.findViewById<android.widget.Spinner>(R.id.spinner_country_code)!!.adapter?.count == 4 }
        phone.type(R.id.edit_text_phone, "612345678")
        phone.findViewById<View>(R.id.txt_next_verify_mobile)!!.performClick()
        activity.shown<InvitedByFriendFragment>()
        // The backend keeps the phone as an object pairing the country code with the typed number,
        // so both parts are compared through its JSON text.
        assertEquals("{\"code\":\"+33\",\"mobile\":\"612345678\"}", backend.userByEmail("dora@example.com")!!.get("phone").toString())
    }
}
