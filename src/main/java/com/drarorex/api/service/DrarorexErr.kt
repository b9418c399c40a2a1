/*
 * Logs a failed Retrofit call at error level with its URL, request body text and error message. A
 * null call, request, body or throwable prints as null or an empty body.
 */
package com.drarorex.api.service

import android.util.Log
import okio.Buffer
import retrofit2.Call

object DrarorexErr {
    private val TAG = "Drarorex"

    fun <T> log(call: Call<T>?, t: Throwable?) {
        val request = call?.request()
        val body = request?.body
        val buffer = Buffer()
        if (body != null) {
            body.writeTo(buffer)
        }
        val msg = "Request Failure" +
                "\nEndpoint = ${request?.url}" +
                "\nBody = ${buffer.readUtf8()}" +
                "\nError = ${t?.message}"
        Log.e(TAG, msg)
    }
}
