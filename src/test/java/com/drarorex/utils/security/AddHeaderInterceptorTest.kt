/*
 * Sends real OkHttp calls through AddHeaderInterceptor to a MockWebServer and reads the headers
 * from the request the server recorded. Before each test, Preferences is initialised and
 * Utils.mVersionName is set to 5.1. Each test then saves token or country values and toggles Utils
 * flags before calling send.
 */
package com.drarorex.utils.security

import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.Preferences
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddHeaderInterceptorTest {
    private val server = MockWebServer()
    private val interceptor = AddHeaderInterceptor()
    /**
     * One interceptor instance serves every call in a test, so anything it keeps, such as the
     * token, carries over from one call to the next.
     */
    private val client = OkHttpClient.Builder().addInterceptor(interceptor).build()

    @Before
    fun setUp() {
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Utils.mVersionName = "5.1"
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queues an empty response, runs the call and closes the response; takeRequest then returns
     * what the server received.
     */
    private fun send(): RecordedRequest {
        server.enqueue(MockResponse())
        client.newCall(Request.Builder().url(server.url("/profile")).build()).execute().close()
        return server.takeRequest()
    }

    @Test
    fun sendsStoredTokenAndFixedHeaders() {
        Preferences.prefs?.saveValue("token", "abc")
        val request = send()
        assertEquals("abc", request.getHeader("token"))
        assertEquals("v4.0", request.getHeader("api_version"))
        assertEquals("1", request.getHeader("os"))
        assertEquals("5.1", request.getHeader("app_version"))
        assertEquals(TimeZone.getDefault().id, request.getHeader("timezone"))
    }

    @Test
    fun tokenIsReloadedOnlyAfterSetTokenNull() {
        Preferences.prefs?.saveValue("token", "first")
        send()
        Preferences.prefs?.saveValue("token", "second")
        // The token read on the first send is still used after the stored value changes, and only
        // setTokenNull makes the interceptor read the stored value again.
        assertEquals("first", send().getHeader("token"))
        interceptor.setTokenNull()
        assertEquals("second", send().getHeader("token"))
    }

    @Test
    fun locationIsOneOnlyWithLocationOnAndACountry() {
        Preferences.prefs?.saveValue("country", "US")
        Utils.mIsLocationEnable = true
        assertEquals("1", send().getHeader("location"))
        Utils.mIsLocationEnable = false
        // The expected value is worked out from the same Utils.getIpAddress call: 0 when it gives
        // an address, 1 when it gives null.
        assertEquals(if (Utils.getIpAddress() != null) "0" else "1", send().getHeader("location"))
    }
}
