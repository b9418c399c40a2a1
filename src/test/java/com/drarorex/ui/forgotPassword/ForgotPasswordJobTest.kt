/*
 * Tests that walk the forgot-password flow from the launcher: login screen, forgot-password form,
 * the code dialog, then the reset form, ending with checks on the backend's state. The code typed
 * in is taken from the backend's outbox as the last message sent to the address. Taps go through
 * tap, which calls Screens.freshClicks before each click in the same way setUp does once.
 */
package com.drarorex.ui.forgotPassword

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.shown
import com.drarorex.Screens.until
import com.drarorex.TestBackend
import com.drarorex.activities.LauncherActivity
import com.drarorex.dialog.VerifyOtpDialog
import com.drarorex.ui.login.LoginFragment
import com.drarorex.ui.resetPassword.ResetPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Forgot password from the login screen: the mailed code, then a new password. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordJobTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.freshClicks()
    }

    /**
     * Calls freshClicks again before each tap, because the steps of one test follow each other
     * closely.
     */
    private fun View.tap(id: Int) { Screens.freshClicks(); findViewById<View>(id)!!.performClick() }

    @Test
    fun theMailedCodeLetsTheUserSetANewPassword() {
        val activity: FragmentActivity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        com.drarorex.Screens.until("the login choice") { activity.findViewById<android.view.View>(R.id.btn_signIn) != null }
        activity.findViewById<View>(R.id.btn_signIn)!!.performClick()
        val login = activity.shown<LoginFragment>()
        login.findViewById<EditText>(R.id.edt_email)!!.setText("ada@example.com")
        login.tap(R.id.txt_forgotPassword)
        activity.shown<ForgotPasswordFragment>().tap(R.id.btn_Submit)
        // The dialog is looked up by its class name used as the fragment tag, and the poll waits
        // for its view, not just for the fragment.
        until("the code dialog") { activity.supportFragmentManager.findFragmentByTag(VerifyOtpDialog::class.java.name)?.view != null }
        val code = activity.supportFragmentManager.findFragmentByTag(VerifyOtpDialog::class.java.name)!!.requireView()
        // A refused code is no longer held back 6 s, so the sent code's message is let go before that answer comes.
        until("the sent code's message gone") {
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) == null }
        // 0 is a code that cannot match, so the invalid-code snackbar must appear before the real
        // code is tried.
        code.findViewById<EditText>(R.id.edt_otp)!!.setText("0")
        code.tap(R.id.btn_submit)
        until("the wrong code's message") {
            code.rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "The OTP is invalid." }
        // last() takes the newest mailed code in case more than one was sent to this address.
        code.findViewById<EditText>(R.id.edt_otp)!!.setText(backend.outbox["ada@example.com"]!!.last())
        code.tap(R.id.btn_submit)
        val reset = activity.shown<ResetPasswordFragment>()
        reset.findViewById<EditText>(R.id.edt_new_password)!!.setText("Harbour77")
        reset.findViewById<EditText>(R.id.edt_confirm_password)!!.setText("Harbour77")
        reset.tap(R.id.btn_Submit)
        // Reads the stored password straight from the backend's user row instead of trying a
        // login.
        until("the new password") { backend.userByEmail("ada@example.com")!!.get("password").asString == "Harbour77" }
    }

    @Test
    fun aNewPasswordClosesTheResetScreenAfterTheLoginScreenWasReopened() {
        val activity: FragmentActivity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        until("the login choice") { activity.findViewById<View>(R.id.btn_signIn) != null }
        activity.findViewById<View>(R.id.btn_signIn)!!.performClick()
        activity.shown<LoginFragment>()
        // The first back only warns; the second, within 2 s, closes the login screen.
        repeat(2) { activity.onBackPressed() }
        // A back stack count of 0 shows the login screen was popped, leaving the launcher's
        // sign-in button to tap again.
        until("the login screen closed") { activity.supportFragmentManager.backStackEntryCount == 0 }
        activity.findViewById<View>(R.id.btn_signIn)!!.performClick()
        activity.shown<LoginFragment>().findViewById<EditText>(R.id.edt_email)!!.setText("ada@example.com")
        activity.shown<LoginFragment>().tap(R.id.txt_forgotPassword)
        activity.shown<ForgotPasswordFragment>().tap(R.id.btn_Submit)
        until("the code dialog") { activity.supportFragmentManager.findFragmentByTag(VerifyOtpDialog::class.java.name)?.view != null }
        val code = activity.supportFragmentManager.findFragmentByTag(VerifyOtpDialog::class.java.name)!!.requireView()
        code.findViewById<EditText>(R.id.edt_otp)!!.setText(backend.outbox["ada@example.com"]!!.last())
        code.tap(R.id.btn_submit)
        val reset = activity.shown<ResetPasswordFragment>()
        reset.findViewById<EditText>(R.id.edt_new_password)!!.setText("Harbour77")
        reset.findViewById<EditText>(R.id.edt_confirm_password)!!.setText("Harbour77")
        reset.tap(R.id.btn_Submit)
        // Passes only if the reset screen leaves the fragment manager, even though the login
        // screen was opened a second time.
        until("the reset screen closed") { activity.supportFragmentManager.fragments.none { it is ResetPasswordFragment } }
    }
}
