package com.drarorex.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import backend.s
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.Preferences

/** A seed user's session as the login screen leaves it, and NavigationActivity's screens opened by fragment_type. */
object Screen {
    fun signIn(server: BackendServer, token: String): JsonObject {
        val u = server.rows("users") { it.s("token") == token }.single()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs!!.apply {
            saveValue("token", token)
            saveValue("_id", u.s("_id"))
            saveValue("login_response", JsonObject().apply { addProperty("status", 1); add("data", server.ownUser(u)) }.toString())
        }
        ApiHelper.getHeaderInterceptor().token = token
        // The tap guards remember the last tap of an earlier test, whose clock ran further.
        listOf(Utils to "mLastClickTime", MultipleClickHandler to "lastClick").forEach { (o, f) ->
            o.javaClass.getDeclaredField(f).apply { isAccessible = true }.setLong(o, 0L)
        }
        return u
    }

    fun open(type: Int, extras: Intent.() -> Unit = {}): NavigationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java).putExtra("fragment_type", type).apply(extras)
        return Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get().also { TestBackend.idle(1000) }
    }

    fun top(a: FragmentActivity): Fragment = a.supportFragmentManager.fragments.last { it.view != null }

    fun click(a: FragmentActivity, id: Int) {
        top(a).requireView().findViewById<View>(id)!!.performClick()
        TestBackend.idle(800)
    }

    fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** Idles until the activity's window shows a text containing part; fails after 20 s. */
    fun shows(a: Activity, part: String): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (texts(a.window.decorView).none { it.contains(part) }) {
            check(System.currentTimeMillis() < end) { "\"$part\" not shown in ${texts(a.window.decorView)}" }
            TestBackend.idle(100)
        }
        return true
    }

    /** Answers the dialog last shown with its positive button. */
    fun confirm() {
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.idle(500)
    }

    /** Idles until cond holds; fails after 20 s. */
    fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            TestBackend.idle(100)
        }
    }
}
