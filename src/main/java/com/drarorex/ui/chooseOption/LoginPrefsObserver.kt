/*
 * Saves the login token and user id to preferences whenever an observed login response reports
 * status 1. A null response, a null status or any other status is ignored.
 */
package com.drarorex.ui.chooseOption

import androidx.lifecycle.Observer
import com.drarorex.data.login.LoginResponse
import com.drarorex.utils.saveValue
import unnamed.Preferences

object LoginPrefsObserver : Observer<LoginResponse?> {
    override fun onChanged(response: LoginResponse?) {
        if (response != null) {
            val status = response.status
            if (status != null) {
                if (status == 1) {
                    // The stored _id is later read by LoginResponseObserver to build the
                    // customers/ path.
                    Preferences.prefs?.let { it.saveValue("token", response.data?.token) }
                    Preferences.prefs?.let {
                        it.saveValue(
                            "_id",
                            response.data?.id
                        )
                    }
                }
            }
        }
    }
}
