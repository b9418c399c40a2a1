/*
 * Single no-argument callback an implementer runs to trigger an API call.
 */
package com.drarorex.callback

interface ApiCallForab {
    fun callFunctionForApi()
}
