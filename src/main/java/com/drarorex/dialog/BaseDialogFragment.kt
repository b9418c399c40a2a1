package com.drarorex.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drarorex.R
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import unnamed.Preferences

/**
 * Parent of the app's dialogs: access to the hosting activity, snackbars, a blocking progress
 * indicator, keyboard and permission helpers, and navigation out of the dialog.
 */
open class BaseDialogFragment : DialogFragment() {

    private var mProgressDialog: Dialog? = null

    /** For delayed steps of the dialog that it cancels when it goes away. */
    val mHandler = Handler(Looper.getMainLooper())

    /** The activity this dialog is attached to; null while detached. Read as a property or a getter. */
    @get:JvmName("lifecycleActivity")
    val lifecycleActivity: FragmentActivity? get() = activity
    fun getLifecycleActivity(): FragmentActivity? = activity

    /** A long snackbar on view, up to three lines; nothing when the message or view is missing. */
    fun showSnackBar(message: String?, view: View?) {
        if (message.isNullOrEmpty() || view == null || !isAdded) return
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 3
        SnackbarHelper.configSnackbar(view.context, snackbar)
        snackbar.show()
    }

    fun showToast(message: String) {
        Toast.makeText(activity?.applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /** A full-screen, non-cancelable spinner over the dialog until hideProgress. */
    fun showProgress() {
        val context = activity ?: return
        if (mProgressDialog == null) {
            mProgressDialog = Dialog(context, android.R.style.Theme_Translucent).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(ProgressBar(context))
                window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
                setCancelable(false)
            }
        }
        mProgressDialog?.show()
    }

    fun hideProgress() {
        if (mProgressDialog?.isShowing == true) mProgressDialog?.dismiss()
    }

    /** Lets the dialog shrink above the soft keyboard instead of being covered by it. */
    fun setSoftInputMode() {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun setClick(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }

    fun hideDialogKeyboard(view: View?) {
        val target = view ?: return
        (target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(target.windowToken, 0)
    }

    /** Hides the keyboard and takes the focus off the field, so it does not come back on its own. */
    fun hideDialogKeyboardComplete(view: View?) {
        hideDialogKeyboard(view)
        view?.clearFocus()
    }

    /** Whether storage may be read; if not, asks for it (request code 98) and answers false. */
    fun checkForStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val activity = activity ?: return false
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 98)
        return false
    }

    /** A guest (USER_TYPE 1 and not logged in) is the only one who is not logged in. */
    fun isUserLoggedIn(): Boolean {
        val userType = Preferences.prefs?.getInt("USER_TYPE", 2)
        val isLoggedIn = Preferences.prefs?.getBoolean("is_logged_in", false)
        return !(userType == 1 && isLoggedIn == false)
    }

    /** Adds fragment to the activity's container, or brings it back if it is already on the back stack. */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean, showAnim: Boolean = true) {
        val manager = activity?.supportFragmentManager ?: return
        val tag = fragment::class.java.simpleName
        if (manager.findFragmentByTag(tag) != null) {
            manager.popBackStackImmediate(tag, 0)
            return
        }
        manager.beginTransaction().apply {
            if (showAnim) setCustomAnimations(R.anim.anim_in, R.anim.anim_out, R.anim.anim_in_reverse, R.anim.anim_out_reverse)
            if (addToBackStack) addToBackStack(tag)
            add(R.id.container, fragment, tag)
        }.commitAllowingStateLoss()
    }

    fun showDetails(intent: Intent) = NavigationManager.showDetails(activity, intent)

    fun goToLoginScreen(accessPoint: String = "") = NavigationManager.goToLoginScreen(activity, accessPoint)

    /** Opens the images full screen, starting at position. */
    fun openZoomImageFragment(images: List<String>, position: Int) {
        val manager = activity?.supportFragmentManager ?: return
        SlideshowDialogFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("img", ArrayList(images))
                putInt("pos", position)
            }
        }.show(manager.beginTransaction(), SlideshowDialogFragment::class.java.name)
    }

    /** Gives the activity's system bars back the transparent look over the app's gradient. */
    fun changeStatusBarColor() {
        val window = activity?.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.setBackgroundDrawableResource(R.drawable.drawable_gradient_theme)
    }

    /** Confetti from above the top edge of the dialog's KonfettiView (id viewKonfetti) for four seconds. */
    fun showKenfettiAnimation() {
        val konfetti = view?.findViewById<KonfettiView>(R.id.viewKonfetti) ?: return
        konfetti.build().addColors(Color.YELLOW, Color.parseColor("#F76B50"), Color.parseColor("#653fee"))
            .setDirection(0.0, 359.0).setSpeed(1f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(500L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12))
            .setPosition(-50f, konfetti.width + 50f, -50f, -50f)
            .streamFor(100, 4000L)
    }

    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }
}
