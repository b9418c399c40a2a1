/*
 * Sends calls through ResponseInterceptorterceptor to a MockWebServer and reads the body the
 * caller finally gets. A 422 JSON body should gain a top-level message equal to the first error
 * text. A 422 body that is not JSON, and any other status, should pass unchanged.
 */
package com.drarorex.utils.security

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResponseInterceptorterceptorTest {
    private val server = MockWebServer()
    private val client = OkHttpClient.Builder().addInterceptor(ResponseInterceptorterceptor()).build()

    @After
    fun tearDown() = server.shutdown()

    private fun call(code: Int, body: String): String {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        // string() reads the whole body after the interceptor has run.
        return client.newCall(Request.Builder().url(server.url("/signup")).build()).execute().body!!.string()
    }

    @Test
    fun validationErrorGetsFirstMessageOnTop() {
        val json = JSONObject(call(422, """{"errors":{"email":["The email has already been taken."]}}"""))
        assertEquals("The email has already been taken.", json.getString("message"))
        // With an empty errors object, the added message is an empty string.
        assertEquals("", JSONObject(call(422, """{"errors":{}}""")).getString("message"))
    }

    @Test
    fun aValidationErrorThatIsNotJsonStillReachesTheCaller() {
        assertEquals("Too many attempts", call(422, "Too many attempts"))
    }

    @Test
    fun otherResponsesPassUntouched() {
        // The same errors shape on a 200 gets no message key.
        assertFalse(JSONObject(call(200, """{"errors":{"email":["x"]}}""")).has("message"))
    }
}
