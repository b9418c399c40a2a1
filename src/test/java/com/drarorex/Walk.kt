package com.drarorex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** Driving a screen by touch as a phone shows it: a control must have a size, lie on the screen and take the touch. */
object Walk {
    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    fun rect(v: View): Rect = IntArray(2).let { v.getLocationInWindow(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    /** The shown view with [id] on the activity's window: the last one drawn (a sheet lies above), on the screen if one is (a pager keeps pages beside it). */
    fun find(a: Activity, id: Int): View {
        var found: View? = null
        val screen = rect(a.window.decorView)
        Screens.until("view ${name(a, id)} shown") {
            val shown = all(a.window.decorView).filter { it.id == id && it.isShown }
            found = shown.lastOrNull { screen.contains(rect(it).centerX(), rect(it).centerY()) } ?: shown.lastOrNull()
            found != null
        }
        return found!!
    }

    /** The view a touch at (x, y) of the window reaches, as Android hands it down: the topmost child that takes it. */
    private fun receiver(v: View, x: Int, y: Int): View? {
        if (v.visibility != View.VISIBLE || !rect(v).contains(x, y)) return null
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) receiver(v.getChildAt(i), x, y)?.let { return it }
        return v.takeIf { it.isClickable || it.isLongClickable || it.isFocusable && it is TextView && it.isTextSelectable || it.onCheckIsTextEditor() }
    }

    /** Fails when the control is 0 px, off the screen, without a word or picture, or covered where a touch lands. */
    fun check(a: Activity, id: Int): View {
        val v = find(a, id)
        val screen = rect(a.window.decorView)
        val r = rect(v)
        val what = "${name(a, id)} at $r on $screen"
        check(v.width > 0 && v.height > 0) { "$what is 0 px\n${dump(a)}" }
        check(screen.contains(r.centerX(), r.centerY())) { "$what is off the screen\n${dump(a)}" }
        val shows = all(v).any { it.isShown && it.width > 0 && it.height > 0 && (it is TextView && (it.text.isNotBlank() || !it.hint.isNullOrBlank()) || it !is TextView && (it.background != null || (it as? android.widget.ImageView)?.drawable != null)) }
        check(shows) { "$what shows no word or picture\n${dump(a)}" }
        val hit = receiver(a.window.decorView, r.centerX(), r.centerY())
        check(hit != null && (hit === v || isIn(hit, v) || isIn(v, hit))) { "$what is covered by ${hit?.let { n(a, it) }}\n${dump(a)}" }
        return v
    }

    private fun isIn(inner: View, outer: View): Boolean = generateSequence(inner.parent) { it.parent }.any { it === outer }

    /** Taps the control's centre, as a finger does. */
    fun tap(a: Activity, id: Int, wait: Long = 1000) {
        val r = rect(check(a, id))
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val e = MotionEvent.obtain(t, t + 50, action, r.exactCenterX(), r.exactCenterY(), 0)
            a.window.decorView.dispatchTouchEvent(e)
            e.recycle()
        }
        TestBackend.idle(wait)
        frame(a)
        TestBackend.idle(100)
    }

    /** The window drawn once, as the screen draws its frames (a pager scrolls to its page while it is drawn). */
    private fun frame(a: Activity): Bitmap {
        val root = a.window.decorView
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    /** Saves a picture of the window in target/walk/[name].png. */
    fun picture(a: Activity, name: String) {
        val bitmap = frame(a)
        File("target/walk").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun name(a: Activity, id: Int) = runCatching { a.resources.getResourceEntryName(id) }.getOrDefault("#$id")
    private fun n(a: Activity, v: View) = "${v.javaClass.simpleName}${if (v.id != View.NO_ID) " " + name(a, v.id) else ""}"

    /** Each shown view of the window with its size and place. */
    fun dump(a: Activity): String = all(a.window.decorView).filter { it.isShown }.joinToString("\n") { v ->
        var d = 0
        var p: android.view.ViewParent? = v.parent
        while (p != null) { d++; p = p.parent }
        "  ".repeat(d) + n(a, v) + " " + rect(v) + ((v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: "")
    }
}
