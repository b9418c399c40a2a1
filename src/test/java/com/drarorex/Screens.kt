package com.drarorex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.activities.NavigationActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.signUp.SignUpRequest
import com.drarorex.ui.login.LoginModel
import com.drarorex.ui.signUp.SignupModal
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.Preferences

/** Driving screens in tests: sessions as the app stores them, NavigationActivity's screens, waiting, texts and messages. */
object Screens {
    /** A seed user's session as the login screen leaves it. */
    fun signIn(server: BackendServer, token: String): JsonObject {
        val u = server.rows("users") { it.s("token") == token }.single()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs!!.apply {
            saveValue("token", token)
            saveValue("_id", u.s("_id"))
            saveValue("login_response", JsonObject().apply { addProperty("status", 1); add("data", server.ownUser(u)) }.toString())
        }
        ApiHelper.getHeaderInterceptor().token = token
        freshClicks()
        return u
    }

    /** A session through the app's login model, stored as LoginFragment keeps it. */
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

    /** Stores the session as the login screens do, on a device whose push token the messaging service has stored. */
    fun session(login: LoginResponse) {
        Preferences.prefs!!.saveValue("login_response", Gson().toJson(login))
        Preferences.prefs!!.saveValue("token", login.data!!.token)
        Preferences.prefs!!.saveValue("is_logged_in", true)
        Preferences.prefs!!.saveValue("device_Token", "device-1")
        ApiHelper.getHeaderInterceptor().token = login.data!!.token
    }

    /** A new account made through the app's sign-up model, its session stored as the sign-up screen stores it; its id. */
    fun signUp(first: String, email: String): String {
        val model = SignupModal()
        model.registerUser(SignUpRequest(firstName = first, lastName = "Stone", email = email, password = "Secret321!",
            confirmPassword = "Secret321!", snsType = 1))
        val login = TestBackend.await(model.response, model.getApiError(), model.getOnFailure()) as LoginResponse
        session(login)
        Preferences.prefs!!.saveValue("first_time_signup", true)
        return login.data!!.id!!
    }

    /** The app's tap guards keep the last tap time across tests, whose clocks start again: the last tap is long past. */
    fun freshClicks() = listOf(Utils to "mLastClickTime", MultipleClickHandler to "lastClick").forEach { (o, f) ->
        o.javaClass.getDeclaredField(f).apply { isAccessible = true }.setLong(o, -60_000L)
    }

    /** NavigationActivity showing fragment_type [type], with its "data" bundle when given. */
    fun open(type: Int, data: Bundle? = null, extras: Intent.() -> Unit = {}): NavigationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java).putExtra("fragment_type", type)
        data?.let { intent.putExtra("data", it) }
        return Robolectric.buildActivity(NavigationActivity::class.java, intent.apply(extras)).setup().get().also { TestBackend.idle(1000) }
    }

    /** Every fragment of fm, those nested in others included. */
    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    fun top(a: FragmentActivity): Fragment = a.supportFragmentManager.fragments.last { it.view != null }

    fun click(a: FragmentActivity, id: Int) {
        top(a).requireView().findViewById<View>(id)!!.performClick()
        TestBackend.idle(800)
    }

    inline fun <reified F : Fragment> FragmentActivity.shown(): View {
        until(F::class.java.simpleName) { supportFragmentManager.fragments.lastOrNull { it.isVisible } is F }
        return supportFragmentManager.fragments.last { it is F }.requireView()
    }

    /** The shown views with [id]. */
    fun shown(activity: Activity, id: Int): List<View> = all(activity.window.decorView).filter { it.id == id && it.isShown }

    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Row pos of the list, once it is there (the list laid out as on a screen, again while an update is still pending,
     * and scrolled to the row when a reload took the list back to its top).
     */
    fun RecyclerView.row(pos: Int): View {
        var row: View? = null
        until("row $pos") {
            if ((adapter?.itemCount ?: 0) > pos) {
                forceLayout()
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 5000)
                row = findViewHolderForAdapterPosition(pos)?.itemView
                if (row == null) scrollToPosition(pos)
            }
            row != null
        }
        return row!!
    }

    /** The texts the screen holds (shown now or a scroll away). */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Idles until the activity's window shows a text containing part. */
    fun shows(a: Activity, part: String): Boolean {
        until("\"$part\" shown") { texts(a.window.decorView).any { it.contains(part) } }
        return true
    }

    fun untilShown(activity: Activity, vararg text: String) = until("${text.toList()} shown") { texts(activity.window.decorView).containsAll(text.toList()) }

    /** The message of the dialog or snackbar shown last. */
    fun message(activity: FragmentActivity): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Answers the dialog last shown with its positive button. */
    fun confirm() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.idle(500)
    }

    /** Idles until done holds; fails after 30 s. */
    fun until(what: String = "the screen", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            TestBackend.idle(100)
        }
    }
}
