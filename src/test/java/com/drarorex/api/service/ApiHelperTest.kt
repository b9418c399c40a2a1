/*
 * Checks how ApiHelper turns error bodies into messages, which calls RetryInterceptor repeats
 * against a MockWebServer, and that two service calls build the expected URLs. setUp starts the
 * test backend and gives a bare Application the Robolectric application as its base context, and
 * the mock server is shut down after each test. The retry tests count the requests the server
 * received to tell how many times a call went out.
 */
package com.drarorex.api.service

import android.content.Context
import android.content.ContextWrapper
import com.drarorex.TestBackend
import com.drarorex.application.Application
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.Dispatcher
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiHelperTest {
    private val server = MockWebServer()
    private val fallback = "Connection interrupted - please try again later!"

    @Before
    fun setUp() {
        TestBackend.start()
        // ApiHelper's client reads the app context; the app class itself is not started here.
        val app = Application()
        // attachBaseContext is protected on ContextWrapper, so it is reached by reflection and
        // made accessible.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(app, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.shutdown()

    private fun body(json: String) = json.toResponseBody("application/json".toMediaType())

    @Test
    fun apiErrorReadsMessageOrFallsBack() {
        assertEquals("Invalid token", ApiHelper.handleApiError(body("""{"status":401,"message":"Invalid token"}""")))
        // A body that is not JSON yields the fixed fallback text instead of an exception.
        assertEquals(fallback, ApiHelper.handleApiError(body("not json")))
    }

    @Test
    fun loginErrorPrefersFieldMessagesThenMessage() {
        // A message under an errors field wins over the top-level message, and when both email and
        // sns_id carry one, sns_id's is returned. With no errors object, the top-level message is
        // used, and an empty body gives the fallback.
        assertEquals("Email taken", ApiHelper.handleLoginApiError(body("""{"status":422,"message":"m","errors":{"email":{"msg":"Email taken"}}}""")))
        assertEquals("Bad id", ApiHelper.handleLoginApiError(
            body("""{"status":422,"message":"m","errors":{"email":{"msg":"Email taken"},"sns_id":{"msg":"Bad id"}}}""")))
        assertEquals("Wrong password", ApiHelper.handleLoginApiError(body("""{"status":401,"message":"Wrong password"}""")))
        assertEquals(fallback, ApiHelper.handleLoginApiError(body("")))
    }

    /**
     * One response per code is queued in order, and one GET, or a POST with a "{}" body, goes
     * through a client whose only interceptor is RetryInterceptor; the final status code is
     * returned. For example, codes 500, 503, 200 take three requests and end in 200.
     */
    private fun callThroughRetry(vararg codes: Int, post: Boolean = false): Int {
        codes.forEach { server.enqueue(MockResponse().setResponseCode(it).setBody("""{"status":$it,"message":"e"}""")) }
        val client = OkHttpClient.Builder().addInterceptor(RetryInterceptor()).build()
        val request = Request.Builder().url(server.url("/posts")).apply { if (post) post("{}".toRequestBody("application/json".toMediaType())) }.build()
        return client.newCall(request).execute().use { it.code }
    }

    @Test
    fun retryRepeatsFailedCallUntilItSucceeds() {
        assertEquals(200, callThroughRetry(500, 503, 200))
        assertEquals(3, server.requestCount)
    }

    @Test
    fun retryGivesUpAfterThreeRetries() {
        // One first attempt plus three retries makes four requests; the queued 200 is never taken,
        // so the 500 comes back.
        assertEquals(500, callThroughRetry(500, 500, 500, 500, 200))
        assertEquals(4, server.requestCount)
    }

    @Test
    fun retryRepeatsNeitherARefusedCallNorAPost() {
        // The dispatcher answers every request whatever the count: POSTs get 500 and other methods
        // get 422. With each call sent only once, the server sees two requests in total.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(if (request.method == "POST") 500 else 422)
        }
        assertEquals(422, callThroughRetry())
        assertEquals(500, callThroughRetry(post = true))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun locationDetailsAreAskedAtTheGivenUrl() {
        server.enqueue(MockResponse().setBody("{}"))
        // The full URL is passed in, so the path and the query parameters, in their order, are
        // checked exactly as the server received them.
        ApiHelper.getService().getLocationDetails(server.url("/place").toString(), "Lyon", "textquery", "name", "k").execute()
        assertEquals("/place?input=Lyon&inputtype=textquery&fields=name&key=k", server.takeRequest().path)
    }

    @Test
    fun userPhoneDetailsAskForTheGivenCustomer() {
        // request() builds the call's request without sending it, so no response is needed; the
        // given id must be the URL's last path segment.
        assertEquals("5f1a", ApiHelper.getService().getUserPhoneDetails("5f1a", null).request().url.pathSegments.last())
    }
}
