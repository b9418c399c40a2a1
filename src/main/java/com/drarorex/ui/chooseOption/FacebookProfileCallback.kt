/*
 * Handles the Facebook Graph profile reply after login. It saves the serialized access token to
 * preferences, stores the profile JSON on the login screen, and then branches on whether the
 * profile has an email.
 */
package com.drarorex.ui.chooseOption

import android.util.Log
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import org.json.JSONObject
import unnamed.Preferences

class FacebookProfileCallback(
    private val callback: FacebookLoginCallback,
    private val loginResult: LoginResult
) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(json: JSONObject?, response: GraphResponse?) {

        try {
            // Cleared first, so the flag resets even if a later step throws.
            callback.option.isFromFaceBookClick = false
            val token = Gson().toJson(loginResult.accessToken)
            Preferences.prefs?.let { it.saveValue("token_facebook", token) }
            callback.option.mObj = json
            Log.e("OBJECT====>", "Object : $json")
            Log.e("RESPONSE", "SyncFriendsRequest : $response")

            // A null json throws here, and the catch below only prints the trace, so neither check
            // runs. With an email present, the user is marked verified and the profile id drives
            // the lookup.
            if (json!!.has("email")) {
                callback.option.mIsVarified = 1
                val id = json.optString("id") ?: ""
                callback.option.checkForUserNewOrNotWithSnsId(
                    id,
                    1
                )
            } else {
                // Without an email, the existence check runs instead and mIsVarified is left
                // untouched.
                callback.option.checkForUserExistsOrNotWithSnsId(
                    1
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
