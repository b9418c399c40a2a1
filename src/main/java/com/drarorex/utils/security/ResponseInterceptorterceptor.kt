/*
 * Passes each response through, posts its code to EventBus and logs it; for 422 replies it
 * rewrites the JSON body so the first validation error also appears as a top-level message.
 */
package com.drarorex.utils.security

import android.util.Log
import com.drarorex.data.Status
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class ResponseInterceptorterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(request = chain.request())

        // Posted for every response whatever its code, so subscribers must filter by code
        // themselves.
        EventBus.getDefault().post(
            Status(
                response.code, "Sorry, looks like you are logged in another " +
                        "device with the same user."
            )
        )
        Log.e("response", response.toString())
        // On validation errors, copy the first error message into a top-level "message" field
        if (response.code == 422) {
            // The body can be read only once, so every 422 path below returns a response rebuilt
            // from this string.
            val bodyString = response.body?.string()
            try {
                val jsonObject = JSONObject(bodyString)
                val errorObject = jsonObject.getJSONObject("errors")
                val iterator = errorObject.keys()
                // Example: {"errors":{"email":["taken"]}} gains "message":"taken"; an empty errors
                // object gives an empty message.
                jsonObject.put(
                    "message", if (iterator.hasNext())
                        errorObject.getJSONArray(iterator.next()).get(0).toString() else ""
                )

                val jsonObjectString = jsonObject.toString()
                return response.newBuilder()
                    .body(jsonObjectString.toResponseBody(response.body?.contentType()))
                    .build()
            } catch (e: JSONException) {
                Log.e("parsingError", e.localizedMessage)
            } catch (e: IllegalStateException) {
                Log.e("parsingError", e.localizedMessage)
            }
            // Reached when parsing fails; the unmodified text becomes the body again.
            return response.newBuilder()
                .body(bodyString?.toResponseBody(response.body?.contentType()))
                .build()
        }
        return response
    }
}
