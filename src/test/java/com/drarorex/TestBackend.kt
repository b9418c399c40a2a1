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
        // Mixpanel hands a background thread's crash to the handler installed before it, else ends the JVM: print it.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}"); e.printStackTrace() }
        // Screens of earlier tests stay registered on the default EventBus of this sandbox: each test gets a fresh bus.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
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

    /** Lets the app run for about ms: the main looper's clock moves on with real time, so delayed posts run too. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        var steps = ms / 40 // the app's clock moves on as far on a busy machine
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (--steps > 0 || System.currentTimeMillis() < end)
    }
}
