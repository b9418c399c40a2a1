package com.drarorex.ui.trendingListDetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.ui.login.LoginModel
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.Preferences

/** Screen tests of the saved items and lists: a signed-in session as LoginFragment keeps it, screens, their texts. */
internal object Screens {
    fun signIn(email: String = "ada@example.com", password: String = "Secret123!") {
        val model = LoginModel()
        model.authenticate(LoginRequest(email = email, password = password))
        val login = TestBackend.await(model.response) as LoginResponse
        ApiHelper.getHeaderInterceptor().token = login.data?.token
        Preferences.prefs!!.apply {
            saveValue("token", login.data?.token); saveValue("_id", login.data?.id); saveValue("is_logged_in", true)
            saveValue("login_response", Gson().toJson(login)); saveValue("categories", Gson().toJson(login.data?.preferenceCategory))
        }
    }

    /** NavigationActivity showing fragment_type [type] with its "data" bundle. */
    fun open(type: Int, data: Bundle = Bundle()): Activity = Robolectric.buildActivity(NavigationActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java).putExtra("fragment_type", type).putExtra("data", data)).setup().get()

    /** The texts the screen holds (shown now or a scroll away). */
    fun texts(view: View): List<String> = when {
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown views with [id]. */
    fun shown(activity: Activity, id: Int): List<View> = all(activity.window.decorView).filter { it.id == id && it.isShown }

    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Lets the app run until [done] holds (at most 30 s). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "the screen never got there" }
            TestBackend.idle(100)
        }
    }

    fun untilShown(activity: Activity, vararg text: String) = until { texts(activity.window.decorView).containsAll(text.toList()) }
}
