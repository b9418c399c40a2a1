package com.drarorex

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarorex.activities.LauncherActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this machine: Robolectric is the host. Starts the backend stand-in, launches LauncherActivity
 * as the launcher would, lets the app run for -Dstart.seconds (default 10), following each activity it starts, and
 * prints what each screen shows (screenshots in target/screens). Run: mvn -B -q test -Dtest=AppStart
 * (not a test: its name keeps it out of the default test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        TestBackend.start()
        var activity: Activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val seconds = System.getProperty("start.seconds", "10").toInt()
        val screens = File("target/screens").apply { mkdirs() }
        var shown = ""
        for (second in 0 until seconds) {
            TestBackend.idle(1000)
            val next = shadowOf(activity).nextStartedActivity
            if (next != null && next.component != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
            val text = texts(activity.window.decorView).joinToString(" | ")
            if (text != shown) {
                shown = text
                println("[start ${second}s] ${activity.javaClass.simpleName}: $text")
                val root = activity.window.decorView
                if (root.width > 0 && root.height > 0) {
                    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                    root.draw(android.graphics.Canvas(bitmap))
                    File(screens, "${second}s-${activity.javaClass.simpleName}.png").outputStream()
                        .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
            }
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
