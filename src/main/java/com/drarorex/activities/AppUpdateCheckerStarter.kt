/*
 * After a 300 ms pause, subscribes to the version_checker node in Firebase Realtime Database and
 * returns the registered listener. Each snapshot is converted into the Android model. If the
 * remote version code is higher than the activity's own, the update screen is shown. If a forced
 * logout targets that same remote version, the activity's logout check runs.
 */
package com.drarorex.activities

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.drarorex.data.appupdatechecker.Android
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AppUpdateCheckerStarter(
    private val activity: DashboardActivity
) {

    /**
     * Must be called from a coroutine; the returned listener stays attached until removed with
     * this same object.
     */
    suspend fun start(): ValueEventListener {
        delay(300)

        val versionRef = FirebaseDatabase.getInstance()
            .reference
            .child("version_checker")

        return versionRef.addValueEventListener(object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Log.e("status", "listener called")

                val `object` = dataSnapshot.getValue(Any::class.java)
                Log.e("Snapshot", "" + Gson().toJson(`object`))

                // Round-trip through JSON to map the raw snapshot onto the model
                val android = Gson().fromJson(Gson().toJson(`object`), Android::class.java)
                Log.e("jason==>", "" + android?.toString())

                // A missing model or version code becomes 0. For example, with an installed
                // version of 12, no update screen appears.
                val newVersion = android?.androidVersionCode ?: 0
                val currentVersion = activity.getVersionCode()

                Log.e("Firebase check update->", "currentVersion- $currentVersion")

                // Example: remote 15 against installed 12 shows the update screen, and its force
                // flag defaults to false when absent. Equal versions do nothing.
                if (newVersion > currentVersion) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        activity.showUpdateScreen(
                            android?.isForceUpdateAndroid ?: false
                        )
                    }
                }

                // Forced logout applies only when it targets the latest published version
                if (android?.isForceLogout == true &&
                    android.forceLogoutVerion == newVersion
                ) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        activity.getLogOutStatus(newVersion)
                    }
                }
            }

            // Errors are only logged; nothing here retries the subscription.
            override fun onCancelled(error: DatabaseError) {
                Log.e("error", "" + error.message)
            }
        })
    }
}
