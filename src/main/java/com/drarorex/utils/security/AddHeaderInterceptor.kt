/*
 * Adds the same headers to each request passing through this OkHttp interceptor, built from the
 * cached token, stored preferences, device settings and Utils values. The token is kept in a field
 * and reread from preferences whenever it is empty or null, so setTokenNull makes the next request
 * load it again.
 */
package com.drarorex.utils.security

import android.text.TextUtils
import android.util.Log

import com.drarorex.utils.Utils

import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.Response

import unnamed.Preferences

class AddHeaderInterceptor : Interceptor {

    var token: String? = ""
    private val deviceLang: String? = Utils.getDeviceLanguage()
    /**
     * Read once when the interceptor is built, so a later change of the default time zone is not
     * sent until a new instance exists.
     */
    private val timeZone: String = timeZoneString()

    fun setTokenNull() {
        token = null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()

        // Fall back to the stored token when none has been set in memory
        if (TextUtils.isEmpty(token)) {
            Log.e("intercept", "TOKEN EMPTY >>>>>>>>>>")
            token = Preferences.prefs?.getString("token", "") ?: ""
        }

        requestBuilder.addHeader("timezone", timeZone)
        requestBuilder.addHeader("token", token + "")
        requestBuilder.addHeader("app_version", Utils.mVersionName)
        requestBuilder.addHeader("api_version", "v4.0")
        requestBuilder.addHeader("ip", Utils.getIpAddress() ?: "")

        requestBuilder.addHeader("location", checkForLocationViaIp())
        requestBuilder.addHeader("os", "1")
        requestBuilder.addHeader("device_lang", deviceLang ?: "NOLANG")



        return chain.proceed(requestBuilder.build())
    }

    private fun checkForLocationViaIp(): String {

        val country = Preferences.prefs?.getString("country", "")

        // Gives "1" when location is enabled and the stored country is longer than one character.
        // Otherwise it gives "0" if an IP address is available, and "1" if not.
        return if (country != null && Utils.mIsLocationEnable && country.length > 1) {
            "1"
        } else if (Utils.getIpAddress() != null) {
            "0"
        } else {
            "1"
        }
    }

    private fun timeZoneString(): String {
        val time = TimeZone.getDefault()
        return time.id
    }

}
