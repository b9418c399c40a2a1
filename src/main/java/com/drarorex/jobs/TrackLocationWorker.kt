package com.drarorex.jobs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When location is required for any purpose within the app it is obtained using this class.
 * [doLocationWork] is executed when location is required at any point within the app.
 */
class TrackLocationWorker (var context: Context) : OnSuccessListener<Location> , OnFailureListener {

    /**
     * Every launch in this class shares this job, so cancelling it drops any broadcast or
     * registration not yet run.
     */
    private val mainJob = Job()
    protected val uiScope = CoroutineScope(Dispatchers.Main + mainJob)
    private var localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    var data : Data? = null

    /**
     * Waits a second, then calls [getLocation] to request the user's location.
     */
    suspend fun doLocationWork() {
        withContext(Dispatchers.IO) {
            try {
                delay(1000)
                Log.i("LocaWorkToseeAddress", "weeeweekly")
                getLocation()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TrackLocationWorker::class.java.simpleName , "Exception getting location -->  " + e.message)
                e.let {
                    onFailure(e)
                }

            }
        }

    }

    /*****
     * used to get location of user
     */
    internal suspend fun getLocation() {
        withContext(Dispatchers.IO) {
            Log.i("LocaWorkToseeAddress", "getLocatiob")
            // When either check fails, not found is broadcast.
            if (context.isGPSEnabled() && context.checkLocationPermission()){
                Log.i("LocaWorkToseeAddress", "request")
                // Results arrive later through onSuccess and onFailure, so this returns before any
                // broadcast is sent. The task can also succeed with a null location when no fix is
                // cached.
                LocationServices.getFusedLocationProviderClient(context)?.lastLocation?.addOnSuccessListener(this@TrackLocationWorker)?.addOnFailureListener(this@TrackLocationWorker)
            } else {
                onFailure(Exception("GPS disabled or location permission not granted"))
            }
        }

    }

    /*****
     * broadcasts the location once it has been found
     */
    override fun onSuccess(location: Location?) {
        Log.i("LocaWorkToseeAddress", location.toString())

        // A null location is broadcast as not found.
        if (location != null)
            // Broadcasts go out on the main thread through uiScope, whatever thread delivered the
            // result.
            uiScope.launch {
                Log.i("LocaWorkToseeAddress", "checkGoinggggg")
                localBroadcastManager.sendBroadcast(Intent(ACTION_LOCATION_FOUND).putExtra(kEY_DATA, location))
            }
        else
            onFailure(Exception("No cached location"))
    }
    /*****
     * broadcasts that the location was not found
     */
    override fun onFailure(p0: Exception) {
        uiScope.launch {
            localBroadcastManager.sendBroadcast(Intent(ACTION_LOCATION_NOT_FOUND))
        }

    }

    /*****
     * this fun used to register our broadcast receiver
     */
    fun registerReceiver(activity: AppCompatActivity, receiver: BroadcastReceiver, ) {
        // Registration runs later on the main thread, so a broadcast sent before it runs is not
        // received.
        uiScope.launch {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_LOCATION_FOUND)
            intentFilter.addAction(ACTION_LOCATION_NOT_FOUND)
            localBroadcastManager?.registerReceiver(receiver, intentFilter)
        }
    }
    /**
     * Unregisters a BroadcastReceiver previously registered with registerReceiver().
     *
     * @param receiver The previously registered BroadcastReceiver.
     */
    fun unRegisterReceiver(activity: AppCompatActivity, receiver: BroadcastReceiver) {
        uiScope.launch {
            if (localBroadcastManager != null) {
                localBroadcastManager?.unregisterReceiver(receiver)
            }
        }
    }
    companion object {
        /**
         * Receivers read the found Location under this key.
         */
        const val kEY_DATA = "kEY_DATA"
        const val ACTION_LOCATION_FOUND = "ACTION_LOCATION_FOUND"
        const val ACTION_LOCATION_NOT_FOUND = "ACTION_LOCATION_NOT_FOUND"
    }
}
