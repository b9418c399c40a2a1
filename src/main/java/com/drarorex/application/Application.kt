/*
 * Sets up the process-wide Application. A companion exposes the single instance and its
 * application context, and onCreate starts the push, deep-link, image, social, emoji, Firebase and
 * analytics libraries in sequence. It then hands crash reporting and the Room database to a
 * background coroutine. Memory callbacks are forwarded to Glide, and WorkManager reads its logging
 * level from this class.
 */
package com.drarorex.application

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.room.Room
import androidx.work.Configuration
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.facebook.FacebookSdk
import com.drarorex.data.room.AppDatabase
import com.drarorex.utils.GlideApp
import com.drarorex.utils.Utils
import com.google.firebase.FirebaseApp
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.raygun.raygun4android.RaygunClient
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import io.branch.referral.Branch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.Preferences

class Application : android.app.Application(), Configuration.Provider {
    /**
     * Null until onCreate creates the Mixpanel instance.
     */
    var mixPanel: MixpanelAPI? = null
    /**
     * Stays null until initializeResource finishes on a background coroutine, and remains null if
     * any step of that setup throws, so callers must handle null.
     */
    var mDb: AppDatabase? = null


    /**
     * Runs during construction, before onCreate, so the companion's instance and context are
     * usable from onCreate onward.
     */
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // Takeoff is started here, before UAirship.shared() is read below.
        Autopilot.automaticTakeOff(this)

        // context resolves to instance.applicationContext, cast back to the platform Application
        // type.
        mContext = context as android.app.Application

        if (mContext != null) {
            val airship = UAirship.shared()
            val pushManager = airship.pushManager
            pushManager.setUserNotificationsEnabled(true)

            Branch.getAutoInstance(mContext!!)
            Preferences.initPreferences(mContext!!)

            GlideApp.get(mContext!!).setMemoryCategory(MemoryCategory.HIGH)

            FacebookSdk.sdkInitialize(applicationContext)

            EmojiCompat.init(BundledEmojiCompatConfig(mContext!!));

            FirebaseApp.initializeApp(mContext!!)

            // Analytics only on the AWS server build
            if ("aws" == "aws") {
                instance.mixPanel = MixpanelAPI.getInstance(mContext!!, "YOUR_MIXPANEL_TOKEN")
                // The distinct ID can only be read once the instance above exists, and is then
                // attached to Branch requests under the $mixpanel_distinct_id key.
                val distinctId = mixPanel?.distinctId
                distinctId?.let {
                    Branch.getInstance().setRequestMetadata("\$mixpanel_distinct_id", distinctId)
                }
            }

            // The launch returns at once, so onCreate finishes before the database and crash
            // reporting are ready.
            GlobalScope.launch {
                async { initializeResource(mContext as android.app.Application) }
            }
        }

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system trim level straight to Glide so its caches shrink to match.
        Glide.with(this).onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.with(this).onLowMemory()
    }

    /**
     * WorkManager asks for this on demand, and only messages at INFO and above are logged.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .build()

    }

    companion object AppContext {
        /**
         * The JvmName getters give Java callers instanceValue() and contextValue(), which avoids a
         * JVM signature clash with the explicit getInstance() and getContext() functions.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: Application

        fun getInstance() = instance

        fun getContext() = context

        val context: Context
            @JvmName("contextValue") get() = instance.applicationContext
    }

    var mContext: android.app.Application? = null

    /**
     * Every failure, including a missing package entry in getVersionName, is caught and printed,
     * so a failed step skips all later steps and leaves mDb unset.
     */
    suspend fun initializeResource(mContext: Context) {
        try {
            // Crash reporting only on the AWS server build
            if ("aws" == "aws") {
                RaygunClient.init(context as Application)
                RaygunClient.enableCrashReporting()
            }
            getVersionName()
            // Room runs the listed migrations in order, so a version 18 database reaches 20
            // through both; a gap with no path, such as 17 to 20, drops and recreates the tables,
            // losing their rows. Main-thread queries are permitted.
            instance.mDb = Room.databaseBuilder(
                mContext,
                AppDatabase::class.java,
                "DrarorexDB"
            ).allowMainThreadQueries().addMigrations(AppDatabase.MIGRATION_18_19, AppDatabase.MIGRATION_19_20)
                .fallbackToDestructiveMigration().build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getVersionName() {
        val pInfo: PackageInfo = applicationContext.getPackageManager().getPackageInfo(
            applicationContext.getPackageName(), PackageManager.GET_ACTIVITIES
        )
        // Reads the installed package's versionName and stores it in the shared Utils.mVersionName
        // field.
        Utils.mVersionName = pInfo.versionName
    }
}
