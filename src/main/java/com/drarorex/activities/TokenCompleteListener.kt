/*
 * Handles the finished installation-id task. Only on success does it log the id and send it to the
 * activity's MixPanel token update.
 */
package com.drarorex.activities

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch

class TokenCompleteListener(private val integrator: FirebaseTokenIntegrator) :
    OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        // This callback also fires when the task fails, and in that case it does nothing and
        // leaves the failure to the failure listener.
        if (task.isSuccessful) {
            val deviceToken = task.result
            Log.i("token ---->>", deviceToken.toString())
            // onComplete is a plain callback, so the update is launched on the activity's ioScope.
            integrator.activity.ioScope.launch {
                integrator.activity.updateDeviceTokenOnMixpannel(deviceToken)
            }
        }
    }
}
