package com.drarorex.ui.signUp

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.activities.LauncherActivity
import com.drarorex.activities.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-up, password reset, the phone step and the session, from the screens the app opens for them. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
    }

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            TestBackend.idle(100)
        }
    }

    private inline fun <reified F : Fragment> FragmentActivity.top(): View =
        supportFragmentManager.fragments.last { it is F }.requireView()

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun start(): FragmentActivity =
        Robolectric.buildActivity(LauncherActivity::class.java).setup().get().also { TestBackend.idle(3000) }

    @Test
    fun signingUpWithEmailCreatesTheAccountAndOpensTheAddPhoneStep() {
        val activity = start()
        activity.findViewById<View>(R.id.btn_email_sign_in)!!.performClick()
        TestBackend.idle(1000)
        val form = activity.top<SignUp>()
        form.type(R.id.edt_first_name, "Dora")
        form.type(R.id.edt_last_name, "Berg")
        form.type(R.id.edt_email, "dora@example.com")
        form.type(R.id.edt_password, "Secret321!")
        form.findViewById<View>(R.id.btn_SignIn)!!.performClick()
        var next: android.content.Intent? = null
        until("the next screen") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals("Dora", backend.userByEmail("dora@example.com")!!.get("firstName").asString)
        assertEquals(1, backend.outbox["dora@example.com"]!!.size)
        assertEquals(NavigationActivity::class.java.name, next!!.component!!.className)
        assertEquals(161, next!!.getIntExtra("fragment_type", 0))
    }
}
