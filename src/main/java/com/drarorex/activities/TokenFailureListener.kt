/*
 * When the installation-id fetch fails, hands control back to the activity's
 * integrateFirebaseTokenWithMixPannel.
 */
package com.drarorex.activities

import com.google.android.gms.tasks.OnFailureListener

class TokenFailureListener(private val integrator: FirebaseTokenIntegrator) : OnFailureListener {

    override fun onFailure(e: Exception) {
        integrator.activity.integrateFirebaseTokenWithMixPannel()
    }
}
