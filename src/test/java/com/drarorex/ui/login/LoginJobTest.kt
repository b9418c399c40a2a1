/*
 * Logs in through LoginModel against the backend that TestBackend.start brings up before each
 * test. The right password must yield a LoginResponse carrying the e-mail and a token beginning
 * "tok-". A wrong one must yield the server's message text. TestBackend.await receives the model's
 * response, API-error and failure sources, and its result is cast or compared according to the
 * outcome expected.
 */
package com.drarorex.ui.login

import com.drarorex.TestBackend
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun loginGivesTheSessionAndAWrongPasswordTheServerMessage() {
        val model = LoginModel()
        model.authenticate(LoginRequest(email = "ada@example.com", password = "Secret123!"))
        val ok = TestBackend.await(model.response, model.getApiError(), model.getOnFailure()) as LoginResponse
        assertEquals("ada@example.com", ok.data?.email)
        assertTrue(ok.data?.token!!.startsWith("tok-"))

        // A separate model for the failed attempt, so the await is handed sources that belong to
        // this request alone.
        val wrong = LoginModel()
        wrong.authenticate(LoginRequest(email = "ada@example.com", password = "nope"))
        assertEquals("These credentials do not match our records.",
            TestBackend.await(wrong.response, wrong.getApiError(), wrong.getOnFailure()))
    }
}
