package com.drarorex

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.LiveData
import java.time.Duration
import backend.BackendServer
import okhttp3.internal.platform.Platform
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit

/**
 * The backend stand-in for tests: started before ApiHelper is first used (its base URL is read once), back to its
 * seed for each test. Retrofit answers on the main looper, so waiting means idling it.
 */
object TestBackend {
    fun start(): BackendServer {
        // A crash in an app thread ends the app on a device: it is kept and fails the test at its next wait (Mixpanel hands
        // it here, else it ends the JVM). Only the build's missing Firebase API key, a fact of this machine, passes.
        crash = null
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println("uncaught in ${t.name}"); e.printStackTrace()
            if (!e.stackTraceToString().contains("FirebaseInstallations")) synchronized(this) { if (crash == null) crash = e }
        }
        // Screens of earlier tests stay registered on the default EventBus of this sandbox: each test gets a fresh bus.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // So does the snackbar queue: a snackbar still current when an earlier test ended (its timeout gone with that test's
        // looper) would hold back every snackbar of this one.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
        // Retrofit hands answers to the main thread only on a "Dalvik" VM; OkHttp must keep its JVM platform.
        Platform.get()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Retrofit.Builder()
        System.setProperty("java.vm.name", vm)
        // The device is online: the app checks the active network's capabilities before each request.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        Screens.freshClicks()
        // A fresh process: the header interceptor reads the stored token again (an earlier test's stays in memory otherwise).
        return BackendServer.start().apply { reset() }.also { com.drarorex.api.service.ApiHelper.getHeaderInterceptor().setTokenNull() }
    }

    /** Idles the main looper until one of the LiveData holds a value; returns that value. */
    fun await(vararg live: LiveData<*>): Any {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            idle(20)
            live.firstNotNullOfOrNull { it.value }?.let { return it }
            check(System.currentTimeMillis() < end) { "no answer from the backend stand-in" }
        }
    }

    @Volatile private var crash: Throwable? = null

    private var lastStep = 0L

    /**
     * Lets the app run for about ms: the main looper's clock moves on with real time (up to 0.5 s a step), so delayed
     * posts run too, and at least ms on a busy machine. Behind real time, a request the app's RetryInterceptor repeats
     * for 6 s would end before an earlier snackbar's 2.75 s, and Material's queue holds the next snackbar only weakly.
     * Fails with a crash of one of the app's threads.
     */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        var moved = 0L
        do {
            val step = (System.currentTimeMillis() - lastStep).coerceIn(20, 500)
            lastStep = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            moved += step
            crash?.let { throw AssertionError("the app crashed in a background thread", it) }
            Thread.sleep(20)
        } while (moved < ms || System.currentTimeMillis() < end)
    }
}
