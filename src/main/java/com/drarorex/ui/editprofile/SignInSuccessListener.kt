/*
 * Accepts a successful Firebase AuthResult from a task and takes no action on it.
 */
package com.drarorex.ui.editprofile

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult

object SignInSuccessListener : OnSuccessListener<AuthResult> {
    override fun onSuccess(result: AuthResult) {
    }
}
