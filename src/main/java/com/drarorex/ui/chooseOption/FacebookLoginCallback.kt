/*
 * Reacts to the outcome of a Facebook login on behalf of a ChooseLoginOption screen. On success it
 * asks the Graph API for the user's profile and hands the reply to FacebookProfileCallback,
 * together with this callback and the login result. On cancel or error it clears
 * isFromFaceBookClick and hides the loading state.
 */
package com.drarorex.ui.chooseOption

import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLoginCallback(private val chooseLoginOption : ChooseLoginOption) : FacebookCallback<LoginResult> {
    /**
     * Gives code elsewhere in the module read-only access to the screen passed to the constructor.
     */
    internal val option get() = chooseLoginOption

    override fun onSuccess(loginResult: LoginResult) {

        // Fetch the logged-in user's profile fields from the Graph API
        val request =
                GraphRequest.newMeRequest(loginResult.accessToken, FacebookProfileCallback(this, loginResult))
        val bundle = Bundle()
        bundle.putString("fields", "id,name,first_name,last_name, email")
        request.parameters = bundle
        // The request runs asynchronously, so onSuccess returns before the profile arrives.
        request.executeAsync()

    }

    override fun onCancel() {
        Log.e("FBLOGIN_FAILED", "Cancel")
        chooseLoginOption.isFromFaceBookClick = false
        chooseLoginOption.showLoading(false)
    }

    override fun onError(error: FacebookException) {

        chooseLoginOption.isFromFaceBookClick = false
        chooseLoginOption.showLoading(false)
        chooseLoginOption.showSnackBar("Error" + error.localizedMessage, chooseLoginOption.lifecycleActivity)

        Log.e("FBLOGIN_FAILED", "ERROR", error)
        when (error) {
            is FacebookAuthorizationException -> {

                // Logs out only when a token is still cached, clearing the session left behind by
                // the authorization failure.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut()

                }
            }
        }

        chooseLoginOption.showSnackBar("FB_LOGIN_FAILED -> ${error.localizedMessage}", chooseLoginOption.lifecycleActivity)
    }

}
