/*
 * Picks one of four fixed user-facing messages for a failed call from the device's network state
 * and the Throwable's type; the first matching branch wins.
 */
package com.drarorex.utils.security

import android.content.Context
import com.drarorex.utils.Utils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a failed call's Throwable into the message the screens show.
 */
class ApiFailureTypes {
    fun getFailureMessage(t: Throwable?, context: Context?): String = when {
        // Being offline wins over the exception type; a null context skips this check.
        context != null && !Utils.isNetworkAvailable(context) -> "No internet connection - please check your network!"
        t is SocketTimeoutException -> "The server is taking too long to respond - please try again later!"
        t is UnknownHostException || t is ConnectException -> "Unable to reach the server - please try again later!"
        else -> "Connection interrupted - please try again later!"
    }
}
