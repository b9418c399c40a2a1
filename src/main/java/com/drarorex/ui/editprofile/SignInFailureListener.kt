/*
 * Accepts a task failure and ignores the exception, so nothing is reported.
 */
package com.drarorex.ui.editprofile

import com.google.android.gms.tasks.OnFailureListener

object SignInFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
    }
}
