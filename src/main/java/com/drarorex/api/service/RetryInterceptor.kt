/*
 * OkHttp interceptor that re-sends GET and HEAD requests answered with a 5xx status up to three
 * more times, waiting a bit longer before each retry.
 */
package com.drarorex.api.service

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor : Interceptor {

    private val RETRY_BACKOFF_DELAY: Long = 2000

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = chain.proceed(request)
        var tryCount = 0

        // Because tryCount stops below 3, the request is sent at most 4 times in all. Any other
        // method or any status below 500 returns the first response.
        while (!response!!.isSuccessful && response.code >= 500 && (request.method == "GET" || request.method == "HEAD") && tryCount < 3) {
            try {
                // Waits 0, 2000 and 4000 ms, so the first retry happens at once.
                Thread.sleep(tryCount * RETRY_BACKOFF_DELAY)
                val requestedUrl = request.url.toUrl().toString()
                Log.e("RetryInterceptor", "Request $requestedUrl is not successful, RETRIES : ${tryCount + 1}")
                // Parses the failed response's body with ApiHelper's Status converter and logs the
                // message.
                printErrorIfFailure(response)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The retry sits in finally, so it still happens if the sleep is interrupted or
                // the logging throws.
                tryCount++
                response = chain.proceed(request)
            }

        }
        return response!!
    }

    private fun printErrorIfFailure(response: Response) {
        val errorMsg = response.body?.let { ApiHelper.handleApiError(it) }
        errorMsg?.let {
            Log.e("RetryInterceptor", "ERROR : $errorMsg")
        }
    }
}
