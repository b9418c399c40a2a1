/*
 * On each broadcast it receives, it checks network availability once through
 * Utils.isNetworkAvailable and calls either networkAvailable or networkUnavailable on every
 * registered listener. Listeners are added and removed by hand through addListener and
 * removeListener.
 */
package com.drarorex.utils.security

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.drarorex.utils.Utils

/**
 * Tells its listeners whether the network came back or went away on each connectivity broadcast.
 */
class NetworkStateReceiver : BroadcastReceiver() {
    /**
     * A set, so adding the same listener twice still gives it one call per broadcast.
     */
    private val listeners = HashSet<NetworkStateReceiverListener>()

    override fun onReceive(context: Context, intent: Intent) {
        val available = Utils.isNetworkAvailable(context)
        listeners.forEach { if (available) it.networkAvailable() else it.networkUnavailable() }
    }

    fun addListener(listener: NetworkStateReceiverListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: NetworkStateReceiverListener) {
        listeners.remove(listener)
    }

    interface NetworkStateReceiverListener {
        fun networkAvailable()
        fun networkUnavailable()
    }
}
