package com.drarorex

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.signUp.SignUpRequest
import com.drarorex.ui.signUp.SignupModal
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import org.robolectric.shadows.ShadowDialog
import unnamed.Preferences

/** Driving screens in tests: waiting for them, the top fragment, list rows, shown messages and a stored session. */
object Screens {
    fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            TestBackend.idle(100)
        }
    }

    inline fun <reified F : Fragment> FragmentActivity.shown(): View {
        until(F::class.java.simpleName) { supportFragmentManager.fragments.lastOrNull { it.isVisible } is F }
        return supportFragmentManager.fragments.last { it is F }.requireView()
    }

    /** Row pos of the list, once it is there (the list laid out as on a screen). */
    fun RecyclerView.row(pos: Int): View {
        until("row $pos") { (adapter?.itemCount ?: 0) > pos }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The message of the dialog or snackbar shown last. */
    fun message(activity: FragmentActivity): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** The app's double-tap guard keeps the last tap time across tests, whose clocks start again: it forgets it. */
    fun freshClicks() = com.drarorex.utils.Utils::class.java.getDeclaredField("mLastClickTime").run { isAccessible = true; setLong(null, 0L) }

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
}
