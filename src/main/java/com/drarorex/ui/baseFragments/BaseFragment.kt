/*
 * Gives screen fragments a shared base. It covers fragment stacking, progress and alert dialogs,
 * permission checks, location lookup, review rating arithmetic, navigation after sign-up and
 * off-thread image compression. onViewCreated stores the root view in mContent and the Calendar
 * fields that other members read. The add/replace helpers use the host activity's
 * supportFragmentManager, with each fragment's simple class name as its tag. Cross-screen updates
 * go out as EventBus posts. onAttachFragment records the last child fragment so onLoadMore can
 * pass paging requests to it. onConfigurationChanged and onDestroyView tie theme reloads and
 * coroutine cancellation to the fragment lifecycle.
 */
package com.drarorex.ui.baseFragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Geocoder
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.application.Application
import com.drarorex.callback.ImageCompressedCallBack
import com.drarorex.data.FriendListUpdated
import com.drarorex.data.NavigateTutorial
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.ReviewBookmarItemCount
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.explore.InfluencerResponse
import com.drarorex.dialog.SlideshowDialogFragment
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.collection.MSBBookmarkCollectionFragment
import com.drarorex.ui.collection.MSBReviewCollectionFragment
import com.drarorex.ui.collection.RBBookmarkCollectionFragment
import com.drarorex.ui.collection.RBReviewCollectionFragment
import com.drarorex.utils.CollectionType
import com.drarorex.utils.GlideApp
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.ScaledPicture
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.positiveButton
import com.drarorex.utils.postDelayedExecute
import com.drarorex.utils.saveValue
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import unnamed.Preferences

open class BaseFragment : Fragment() {

    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own class name rather
     * than BaseFragment.
     */
    protected val TAG: String = this::class.java.simpleName
    protected var isConfigurationChanged = false
    /**
     * Created on first use and bound to the main looper, so callbacks posted to it run on the UI
     * thread; onConfigurationChanged posts its detach/attach through it.
     */
    protected val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** The activity this fragment is attached to; null while detached. Read as a property or a getter. */
    @get:JvmName("lifecycleActivity")
    val lifecycleActivity: FragmentActivity? get() = activity
    /**
     * Same value as the property above, under the Kotlin-style getter name, so both call styles
     * compile from Java.
     */
    fun getLifecycleActivity(): FragmentActivity? = activity

    /** Read as a property or a getter, as are mLat and mLong. */
    @get:JvmName("mContent")
    var mContent: View? = null
        protected set
    /**
     * Non-null only from onViewCreated onward; onConfigurationChanged reads its context to reapply
     * the theme.
     */
    fun getMContent(): View? = mContent

    /**
     * The profile being shown; null marks the signed-in user's own view, which is how
     * calculateEveryoneRating picks which fields to update, and checkForCurrentUserId turns the
     * signed-in id into null.
     */
    var mUserId: String? = null

    @get:JvmName("mLat")
    var mLat = 0.0
    /**
     * Set by currentLatLng from stored preferences; stays 0.0 until then.
     */
    fun getMLat() = mLat
    @get:JvmName("mLong")
    var mLong = 0.0
    fun getMLong() = mLong
    var mCustomLocation = false
    protected var mCustomLatitude: Double? = null
    protected var mCustomLongitude: Double? = null

    private var mStartTime: Calendar? = null
    private var mEndTime: Calendar? = null
    private var mCalendar: Calendar? = null
    protected var mRedoLat: Double? = null
    protected var mRedoLng: Double? = null
    private var mChildFragment: Fragment? = null
    protected var mShareText: String? = null

    /**
     * Two independent jobs back ioScope and uiScope; neither is cancelled in this class, so
     * onDestroyView's cancellation of lifecycleScope does not reach work launched here.
     */
    private val mainJob = Job()
    private val ioJob = Job()
    @get:JvmName("ioScopeValue") val ioScope = CoroutineScope(Dispatchers.IO + ioJob)
    @get:JvmName("uiScopeValue") val uiScope = CoroutineScope(Dispatchers.Main + mainJob)

    fun getIoScope() = ioScope
    fun getUiScope() = uiScope

    private var mProgressDialog: Dialog? = null

    protected var mButtonWidth: Int = 100

    /**
     * Starting camera zoom for map subclasses; nullable so a subclass can clear it.
     */
    var mZoom: Float? = 13.586365f

    protected var mMarkerTextSize: Float = 10f

    protected var mMarkerSelectedTextSize: Float = 16f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContent = view
        // All three calendars start at the moment the view is created, not when the fragment is
        // constructed.
        mStartTime = Calendar.getInstance()
        mEndTime = Calendar.getInstance()
        mCalendar = Calendar.getInstance()
    }


    fun showSnackBar(message: String, context: Context?) {
        // Does nothing when there is no view or the fragment is not added; Snackbar.make needs a
        // view inside an attached hierarchy.
        view?.let { v ->
            if (!isAdded)
                return
            try {
                val snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
                // Get the Snackbar's layout view
                val layout = snackbar.view
                val textView = layout.findViewById<TextView>(R.id.snackbar_text)
                textView.maxLines = 3
                // Replaces the snackbar's own layout params with full-width FrameLayout params.
                // With a context, Utils.toDP(context, 30) sets a top margin; without one, the
                // margin stays zero.
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                if (context != null) {
                    params.setMargins(0, Utils.toDP(context, 30), 0, 0)
                }
                layout.layoutParams = params
                snackbar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun addFragmentWithBottomMenu(
        fragment: Fragment,
        addToBackStack: Boolean,
        showAnim: Boolean = true,

        ) {
        val tag = fragment::class.java.simpleName
        val manager: FragmentManager? =
            lifecycleActivity?.supportFragmentManager
        // A fragment already registered under the same class-name tag means that screen is in the
        // stack; the new instance is then dropped and the stack is unwound back to it.
        val popFragment = manager?.findFragmentByTag(tag)
        val transaction = manager?.beginTransaction()

        if (showAnim)
            transaction?.setCustomAnimations(
                R.anim.anim_in,
                R.anim.anim_out,
                R.anim.anim_in_reverse,
                R.anim.anim_out_reverse
            )
        if (popFragment != null) {
            // Flag 0 pops every entry above the one named tag but keeps that entry. This works
            // only if the fragment was added with addToBackStack; otherwise no entry carries the
            // tag. The transaction begun above is never committed on this path.
            manager?.popBackStackImmediate(tag, 0)
        } else {
            if (addToBackStack)
                transaction?.addToBackStack(tag)
            // Goes into R.id.fragment_content, unlike addFragment, which uses R.id.container.
            // commitAllowingStateLoss lets the add run after state is saved, at the cost of losing
            // it if the activity is then restored.
            transaction?.add(R.id.fragment_content, fragment, tag)
                ?.commitAllowingStateLoss()
        }
    }

    /**
     * Same pop-or-add logic as addFragmentWithBottomMenu, but targets R.id.container. With no
     * activity attached, every step short-circuits on null and nothing happens.
     */
    fun addFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        showAnim: Boolean = true,

        ) {
        val tag = fragment::class.java.simpleName
        val manager: FragmentManager? =
            lifecycleActivity?.supportFragmentManager
        val popFragment = manager?.findFragmentByTag(tag)
        val transaction = manager?.beginTransaction()

        if (showAnim)
            transaction?.setCustomAnimations(
                R.anim.anim_in,
                R.anim.anim_out,
                R.anim.anim_in_reverse,
                R.anim.anim_out_reverse
            )
        if (popFragment != null) {
            manager?.popBackStackImmediate(tag, 0)
        } else {
            if (addToBackStack)
                transaction?.addToBackStack(tag)
            transaction?.add(R.id.container, fragment, tag)
                ?.commitAllowingStateLoss()
        }
    }

    /**
     * Same pop-or-add logic into R.id.container, with the vertical slide animation set instead of
     * the default one.
     */
    fun addFragmentWithTopBottomAnimation(
        fragment: Fragment,
        addToBackStack: Boolean,
        showAnim: Boolean = true,

        ) {
        val tag = fragment::class.java.simpleName
        val manager: FragmentManager? =
            lifecycleActivity?.supportFragmentManager
        val popFragment = manager?.findFragmentByTag(tag)
        val transaction = manager?.beginTransaction()

        if (showAnim)
            transaction?.setCustomAnimations(
                R.anim.slide_in_up,
                R.anim.slide_in_down,
                R.anim.slide_out_down,
                R.anim.slide_out_up
            )
        if (popFragment != null) {
            manager?.popBackStackImmediate(tag, 0)
        } else {
            if (addToBackStack)
                transaction?.addToBackStack(tag)
            transaction?.add(R.id.container, fragment, tag)
                ?.commitAllowingStateLoss()
        }
    }


    /**
     * Overload taking the container id. Because container follows a defaulted parameter, Kotlin
     * callers must pass it by name or also pass showAnim.
     */
    fun addFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        showAnim: Boolean = true,
        container: Int,
    ) {
        val tag = fragment::class.java.simpleName
        val manager: FragmentManager? =
            lifecycleActivity?.supportFragmentManager
        val popFragment = manager?.findFragmentByTag(tag)
        val transaction = manager?.beginTransaction()

        if (showAnim)
            transaction?.setCustomAnimations(
                R.anim.anim_in,
                R.anim.anim_out,
                R.anim.anim_in_reverse,
                R.anim.anim_out_reverse
            )
        if (popFragment != null) {
            manager?.popBackStackImmediate(tag, 0)
        } else {
            if (addToBackStack)
                transaction?.addToBackStack(tag)
            transaction?.add(container, fragment, tag)
                ?.commitAllowingStateLoss()
        }
    }

    /**
     * Uses this fragment's child manager with no duplicate-tag check, so each call adds another
     * instance into R.id.server_search. That container must be in this fragment's view.
     */
    fun addChildFragment(fragment: Fragment, addToBackStack: Boolean) {
        val tag = fragment::class.java.simpleName
        val manager: FragmentManager? = childFragmentManager
        val transaction = manager?.beginTransaction()
        if (addToBackStack)
            transaction?.addToBackStack(tag)
        transaction?.add(R.id.server_search, fragment, tag)
            ?.commitAllowingStateLoss()
    }

    /**
     * Returns false only when USER_TYPE is 1 and is_logged_in is false. USER_TYPE 2 (the default)
     * gives true, and so do unavailable prefs, because null never equals 1.
     */
    fun isUserLoggedIn(): Boolean {
        val userType = Preferences.prefs?.getInt("USER_TYPE", 2)
        val isLoggedIn = Preferences.prefs?.getBoolean("is_logged_in", false)
        return !(userType == 1 && isLoggedIn == false)
    }

    /**
     * True only for a stored USER_TYPE of 1; the default of 2 and unavailable prefs both give
     * false.
     */
    fun isUserIsGuest(): Boolean {
        val userType = Preferences.prefs?.getInt("USER_TYPE", 2)
        return userType == 1
    }

    fun goBack() {
        lifecycleActivity?.onBackPressed()
        // The keyboard is hidden after the back press is dispatched, against whichever activity is
        // still attached.
        lifecycleActivity?.apply(Utils::hideKeyboard)
    }

    protected fun showProgress() {
        // The dialog is built once and reused on later calls. If the activity is missing the first
        // time, nothing is built and nothing is shown.
        if (mProgressDialog == null && lifecycleActivity != null) {
            mProgressDialog = Dialog(this.lifecycleActivity!!, android.R.style.Theme_Translucent)
            mProgressDialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            mProgressDialog?.setContentView(R.layout.loader_layout)
            // Not cancelable, so the back key cannot dismiss it; only hideProgress or
            // showLoading(false) removes it.
            mProgressDialog?.setCancelable(false)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            mProgressDialog?.window?.setStatusBarColor(Color.parseColor("#80000000"))
        }
        mProgressDialog?.show()
    }

    private fun hideProgress() {
        // Dismisses only a showing dialog and keeps the instance, so the next showProgress reuses
        // it.
        if (mProgressDialog?.isShowing == true)
            mProgressDialog?.dismiss()
    }

    fun showLoading(show: Boolean?) {
        // Only an explicit true shows the loader; false and null both hide it.
        if (show == true) {
            showProgress()
        } else {
            hideProgress()
        }
    }


    fun permissionDenied() {
        lifecycleActivity?.let {
            AlertDialog.Builder(it).apply {
                setMessage(getString(R.string.permission_denied))
                // OK leads on to the app's system settings page via enablePermission; Cancel only
                // closes the dialog.
                setPositiveButton(getString(android.R.string.ok)) { _, _ -> enablePermission() }
                setNegativeButton(
                    getString(android.R.string.cancel)
                ) { dialog, _ -> dialog.dismiss() }
            }.create().show()
        }
    }

    private fun enablePermission() {
        val packageName = lifecycleActivity?.packageName
        try {
            //Open the specific App Info page:
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            // Request code 123 returns the result to this fragment's onActivityResult.
            startActivityForResult(intent, 123)
        } catch (e: ActivityNotFoundException) {
            //Open the generic Apps page:
            val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
            startActivityForResult(intent, 123)
        }

    }

    fun replaceFragment(fragment: Fragment, animate: Boolean) {
        val tag = fragment::class.java.simpleName
        val manager: FragmentManager? = lifecycleActivity?.supportFragmentManager
        val transaction = manager?.beginTransaction()
        if (animate)
            transaction?.setCustomAnimations(
                R.anim.anim_in,
                R.anim.anim_out,
                R.anim.anim_in_reverse,
                R.anim.anim_out_reverse
            )
        // Replaces every fragment in R.id.container without a back stack entry, so back does not
        // return to what was there before.
        transaction?.replace(R.id.container, fragment, tag)
            ?.commitAllowingStateLoss()
    }

    fun checkLocationPermission(): Boolean {
        // Must be called while attached, because the activity is dereferenced with !!. Both fine
        // and coarse location must be granted for true.
        val lFine = ContextCompat.checkSelfPermission(
            lifecycleActivity!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val lCoarse = ContextCompat.checkSelfPermission(
            lifecycleActivity!!,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val isPermission =
            (lFine == PackageManager.PERMISSION_GRANTED) && (lCoarse == PackageManager.PERMISSION_GRANTED)
        if (!isPermission) {
            lifecycleActivity?.apply {
                // Requested through the activity, so the answer goes to the activity's
                // onRequestPermissionsResult under request code 122. The return value reflects
                // only the state before the prompt.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 122
                )
            }
        }
        return isPermission
    }


    fun goBackWithDelay() {
        // Runs on uiScope, which onDestroyView does not cancel. The null-safe call skips the back
        // press if the fragment has detached during the one-second wait.
        uiScope.launch {
            delay(1000)
            lifecycleActivity?.onBackPressed()
        }
    }


    /**
     * The lambda configures a fresh builder, and show() then builds and displays the dialog.
     * Nothing happens while detached.
     */
    fun showAlert(showAlertDialog: AlertDialog.Builder.() -> Any) {
        lifecycleActivity?.let {
            val builder = AlertDialog.Builder(it)
            showAlertDialog(builder)
            builder.create()
            builder.show()
        }
    }

    fun changeStatusBarColor(colorId: Int) {
        // Applies only on API 22 and above. colorId is a color resource, resolved against the
        // attached activity.
        if (Build.VERSION.SDK_INT > 21) {
            val window = lifecycleActivity?.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = ContextCompat.getColor(lifecycleActivity!!, colorId)
        }
    }

    fun showToast(message: String) {
        // Uses the application context, so the toast does not hold a reference to the activity.
        Toast.makeText(lifecycleActivity?.applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Only the most recently attached child is kept; each newly attached child replaces it as
        // the target of onLoadMore.
        this.mChildFragment = childFragment
    }

    fun updateCollectionCategoryTotalCount(count: Int, type: CollectionType) {
        val data = ReviewBookmarItemCount()
        data.count = count
        data.type = type
        // Delivered to every subscriber registered for ReviewBookmarItemCount; no result comes
        // back here.
        EventBus.getDefault().post(data)
    }

    fun updateReviewAndBookmarkData(type: ReveiwBookmarActionType) {
        val data = ReviewBookmarkCountManage()
        data.type = type
        EventBus.getDefault().post(data)
    }

    fun showEmptyText(count: Int, textView: TextView) {
        // For example, a count of 0 shows the empty-state text, while 5 hides it; any non-zero
        // count, negatives included, hides it.
        if (count == 0) {
            textView.makeVisible()
        } else {
            textView.makeGone()
        }
    }

    fun callLocationService() {
        Timber.e("callLocationService")
        // Acts only when hosted by DashboardActivity; under any other host the call does nothing
        // beyond the log.
        if (lifecycleActivity is DashboardActivity) {
            (lifecycleActivity as DashboardActivity).getLocation()
        }
    }

    fun currentLatLng() {
        if (Utils.mIsLocationEnable) {
            // Coordinates are stored as floats and widened to double, so only float precision
            // survives.
            mLat = Preferences.prefs?.getFloat("lat", 0f)?.toDouble() ?: 0.0
            mLong = Preferences.prefs?.getFloat("long", 0f)?.toDouble() ?: 0.0
            Timber.e("$mLat,$mLong")
            lifecycleActivity?.let {
                lifecycleScope.launch {
                    try {
                        val geocoder = Geocoder(it, Locale.getDefault())
                        val addresses = geocoder.getFromLocation(mLat, mLong, 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            if (!NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                // The stored pair is read as [longitude, latitude]: index 1 is passed as latitude
                // and index 0 as longitude.
                val lat = NavigationManager.userInfo?.data?.longlat?.get(1)
                val lang = NavigationManager.userInfo?.data?.longlat?.get(0)
                if (lat != null && lang != null) {
                    lifecycleActivity?.let {
                        uiScope.launch {
                            try {
                                val geocoder = Geocoder(it, Locale.getDefault())
                                val addresses = geocoder.getFromLocation(lat, lang, 1)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                }
            }
        }
        // Runs whatever branch ran above. A non-zero stored latitude overwrites mLat and mLong
        // from preferences, so zero is treated as "nothing stored".
        val lat = Preferences.prefs?.getFloat("lat", 0f) ?: 0f
        if (lat != 0f) {
            mLat = Preferences.prefs?.getFloat("lat", 0f)?.toDouble() ?: 0.0
            mLong = Preferences.prefs?.getFloat("long", 0f)?.toDouble() ?: 0.0
            Timber.e("$mLat,$mLong")
            lifecycleActivity?.let {
                uiScope.launch {
                    try {
                        val geocoder = Geocoder(it, Locale.getDefault())
                        val addresses = geocoder.getFromLocation(mLat, mLong, 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun refreshOtherTabData(tabPos: Int) {
        EventBus.getDefault().post(FriendListUpdated(tabPos))
    }

    fun checkForCurrentUserId() {
        // Turns the signed-in user's own id into null, which other members read as "own profile".
        if (mUserId == NavigationManager.userInfo?.data?.id) {
            mUserId = null
        }
    }

    fun checkForStoragePermission(): Boolean {
        Log.e("permissnreq", "ok")
        // Below API 23, permissions are granted at install, so the check passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("permissnreq1", "ok")
            if (lifecycleActivity == null || ContextCompat.checkSelfPermission(
                    lifecycleActivity!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("permissnreq3", "ok")
                // Asks for read and write storage under request code 98, answered in the
                // activity's callback. The false returned here stands even if the user then grants
                // access.
                requestPermission()
                return false
            }
        } else {
            return true
        }
        return true
    }

    /**
     * Same check as checkForPhoneContactPermission, but never prompts; use it to test silently.
     */
    fun checkReadContactPermission(): Boolean {
        Log.e("permissnreq", "ok")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("permissnreq1", "ok")
            if (lifecycleActivity == null || ContextCompat.checkSelfPermission(
                    lifecycleActivity!!,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("permissnreq3", "ok")
                return false
            }
        } else {
            return true
        }
        return true
    }

    fun checkForPhoneContactPermission(): Boolean {
        Log.e("permissnreq", "ok")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("permissnreq1", "ok")
            if (lifecycleActivity == null || ContextCompat.checkSelfPermission(
                    lifecycleActivity!!,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("permissnreq3", "ok")
                // Prompts under request code 91 through requestPhoneContactPermission, then
                // returns false at once.
                requestPhoneContactPermission()
                return false
            }
        } else {
            return true
        }
        return true
    }

    fun requestPermission() {
        lifecycleActivity?.apply {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission
                        .READ_EXTERNAL_STORAGE,
                    Manifest.permission
                        .WRITE_EXTERNAL_STORAGE
                ),
                98
            )
        }
    }

    fun requestPhoneContactPermission() {
        lifecycleActivity?.apply {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission
                        .READ_CONTACTS
                ),
                91
            )
        }

    }


    fun isCurrentUser(userId: String?): Boolean {
        return userId == NavigationManager.userInfo?.data?.id
    }

    fun getProfileImg(): String {
        val img = if (isCurrentUser(mUserId)) {
            // The elvis returns "" from the whole function when the signed-in user's picture is
            // missing.
            NavigationManager.userInfo?.data?.profilePic ?: return ""
        } else {
            // For another user, the picture comes from the host activity's launching intent under
            // "profile_image"; a missing extra gives "".
            lifecycleActivity?.intent?.extras?.getString("profile_image") ?: return ""
        }
        return img
    }

    fun showFullViewImageDialog(url: String) {
        val photos = ArrayList<String>()
        photos.add(url)

        val fm: FragmentTransaction?
        val newFragment = SlideshowDialogFragment()
        val b = Bundle()
        // Passes a one-item list under "img" with "pos" 0, so the slideshow opens on that single
        // image.
        b.putStringArrayList("img", photos)
        b.putInt("pos", 0)
        newFragment.arguments = b

        fm = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        // Shown through the activity's manager, tagged with the dialog's fully qualified class
        // name.
        fm?.let { newFragment.show(it, SlideshowDialogFragment::class.java.name) }
    }

    fun updateUserLibraryData() {
        EventBus.getDefault().post(BookmarkRequest())
    }


    /**
     * Keeps the running average in drarorexRating and its sample size in everyoneCount
     * consistent with one review being added, changed or removed, then writes both back.
     */
    fun calculateEveryoneRating(data: ReviewDataItem, review: ReviewBookmarkCountManage) {
        var rating = data.drarorexRating ?: 0f
        var count = data.everyoneCount ?: 0
        Timber.e("$rating,$count")
        when (review.type) {
            ReveiwBookmarActionType.REVIEWGIVEN -> {
                // For example, 4.0 over 3 reviews plus a new 5 gives (12 + 5) / 4 = 4.25, and the
                // count becomes 4.
                rating = (rating * count + review.rating) / (count + 1)
                count += 1
                // On the own or inspiration view, the stored user score and review text change
                // too; otherwise only myRating changes.
                if (mUserId == null || Utils.isFromInspirationScreen()) {
                    data.myRating = review.rating
                    data.userRating = review.rating
                    data.userReview = review.message
                } else {
                    data.myRating = review.rating
                }
            }

            ReveiwBookmarActionType.REVIEWUPDATED -> {
                val old = (if (mUserId == null || Utils.isFromInspirationScreen()) data.userRating else data.myRating) ?: 0
                // Count is unchanged; the old score is the signed-in user's (userRating on their own
                // card, myRating on another user's), with 0 when missing.
                // Example: 4.0 over 3, old 3, new 5 gives (12 - 3 + 5) / 3 ≈ 4.67.
                rating = ((rating * count) - old + review.rating) / (count)
                if (mUserId == null || Utils.isFromInspirationScreen()) {
                    data.myRating = review.rating
                    data.userRating = review.rating
                    data.userReview = review.message
                } else {
                    data.myRating = review.rating
                }
            }
            ReveiwBookmarActionType.REVIEWDELETED -> {
                // Takes the removed score out of the running total. For example, 4.0 over 3 minus
                // 5 leaves 7, and the count of 2 gives 3.5.
                rating = (rating * count - review.rating)
                count -= 1
                // When the last review goes, the average is set to 0 rather than dividing by a
                // zero count.
                rating = if (count == 0) 0f else (rating / count)
                if (mUserId == null || Utils.isFromInspirationScreen()) {
                    data.myRating = 0
                    data.userRating = 0
                    data.userReview = ""
                } else {
                    data.myRating = 0
                }
            }
            else -> {}
        }
        // Written back for every action type, including those the when ignores. myBookmarkStatus
        // is reset to 0 in every case.
        data.drarorexRating = rating
        data.everyoneCount = count
        data.myBookmarkStatus = 0
    }

    fun setPadding(inDpLeftRight: Int, inDpBottom: Int, inDpTop: Int, view: View) {
        // Arguments come as left/right, bottom, top, but setPadding takes left, top, right,
        // bottom. For example, (16, 8, 4, v) gives 16dp left and right, 4dp top and 8dp bottom.
        view.setPadding(
            getInDp(inDpLeftRight), getInDp(inDpTop),
            getInDp(inDpLeftRight), getInDp(inDpBottom)
        )
        view.requestLayout()
    }

    fun checkFrom() {
        val fromSignUp = Preferences.prefs?.getBoolean("first_time_signup", false)
        val userType = Preferences.prefs?.getInt("from_guest", 0)

        // A pending first sign-up wins: the flag is cleared so later calls fall through, then the
        // dashboard opens.
        if (fromSignUp == true) {
            Preferences.prefs?.saveValue("first_time_signup", false)
            moveToDashBoard()
        } else if (userType?.equals(0) == true) {
            moveToDashBoard()
        } else {
            lifecycleActivity?.finish()
            EventBus.getDefault().post(NavigateTutorial())
            Timber.e(userType.toString())
            // Every other from_guest value finishes the activity and posts NavigateTutorial; only
            // 1 also posts InfluencerResponse.
            if (userType != null && userType == 1) {
                EventBus.getDefault().post(InfluencerResponse())
            }
        }
    }

    private fun moveToDashBoard() {
        Preferences.prefs?.saveValue("first_time_signup", false)
        lifecycleActivity?.finish()
        // The current activity is finished before DashboardActivity starts; the pending transition
        // then uses the standard in/out animations.
        startActivity(Intent(lifecycleActivity, DashboardActivity::class.java))
        lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
    }

    fun showAlert(message: String) {
        showAlert {
            setTitle(getString(R.string.alert))
            setMessage(message)
            // The OK action is empty, so pressing it only dismisses the dialog.
            positiveButton("OK") {}
        }
    }

    fun showAlertWithOutTitle(message: String) {
        showAlert {
            setMessage(message)
            positiveButton("OK") {}
        }
    }

    fun setTabBackgroundTint(
        selectedtextView: LinearLayout, textView2: LinearLayout, textView3: LinearLayout,
        selectedColor: Int, color2: Int,
    ) {
        // The first layout gets selectedColor and the other two get color2, all as color resource
        // ids. While detached, every tint is set to null.
        selectedtextView.backgroundTintList =
            lifecycleActivity?.let { ContextCompat.getColorStateList(it, selectedColor) }
        textView2.backgroundTintList =
            lifecycleActivity?.let { ContextCompat.getColorStateList(it, color2) }
        textView3.backgroundTintList =
            lifecycleActivity?.let { ContextCompat.getColorStateList(it, color2) }
    }


    fun showKettiAnimation() {
        val confettiSource =
            requireView().findViewById<KonfettiView>(R.id.viewKonfetti).build().addColors(Color.YELLOW, Color.parseColor("#F76B50"), Color.parseColor("#653fee"))
                .setDirection(0.0, 359.0).setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(500L)
                .addShapes(Shape.Square, Shape.Circle)
                .addSizes(Size(12))
                .setPosition(
                    -50f, requireView().findViewById<KonfettiView>(R.id.viewKonfetti).width + 50f, -50f,
                    -50f
                )
                .streamFor(100, 4000L)
    }

    fun isLocationPermissionGranted(): Boolean {
        // Checks both location permissions like checkLocationPermission, but never prompts and
        // returns false while detached instead of throwing.
        val context = context ?: return false
        val fineLocationStatus =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLocationStatus =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        return fineLocationStatus == PackageManager.PERMISSION_GRANTED && coarseLocationStatus == PackageManager.PERMISSION_GRANTED
    }


    fun shareText(shareText: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        // Started directly without a chooser. The new-task flag lets the receiving app open in its
        // own task.
        sharingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT, shareText
        )
        startActivity(sharingIntent)
    }

    /**
     * Subclasses may override it. By default it forwards to loadMore on the last attached child,
     * but only if that child is one of the four collection fragment types; any other child is
     * ignored.
     */
    open val onLoadMore: () -> Unit = {
            when (mChildFragment) {
                is MSBBookmarkCollectionFragment -> {
                    (mChildFragment as MSBBookmarkCollectionFragment).loadMore()

                }
                is MSBReviewCollectionFragment -> {
                    (mChildFragment as MSBReviewCollectionFragment).loadMore()
                }
                is RBReviewCollectionFragment -> {
                    (mChildFragment as RBReviewCollectionFragment).loadMore()
                }
                is RBBookmarkCollectionFragment -> {
                    (mChildFragment as RBBookmarkCollectionFragment).loadMore()
                }
            }
        }


    /**
     * Converts dp to pixels with the current density and truncates. For example, 5dp at density
     * 1.5 gives 7.5, stored as 7.
     */
    fun getInDp(inDp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, inDp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Timber.e("onLowMemory")
        // Passes the low-memory signal to this fragment's Glide request manager so it can shrink
        // its caches.
        GlideApp.with(this).onLowMemory()
    }

    override fun onDestroy() {
        // Only a request to the runtime to collect garbage; collection is not guaranteed.
        System.gc()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a visible fragment reloads. The dark-theme setting is reapplied first so the
        // recreated views pick it up.
        if(isVisible) {
            try {
                mContent?.context?.let { DarkTheme.apply(DarkTheme.isEnabled(it)) }
                // Stays true after this point; this class never resets it, so subclasses can read
                // it when their view is rebuilt.
                isConfigurationChanged = true
                Log.e("onConfiguration->", TAG)
                // After 100 ms, detaching and reattaching this fragment destroys and recreates its
                // view under the new configuration. The detach is committed immediately so the
                // attach that follows sees the detached state.
                mHandler.postDelayedExecute({
                    fragmentManager?.beginTransaction()?.detach(this@BaseFragment)
                        ?.commitNowAllowingStateLoss()
                    fragmentManager?.beginTransaction()?.attach(this@BaseFragment)
                        ?.commitAllowingStateLoss()
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * AsyncTask whose pre and post steps run on the main thread and wrap the background
     * compression in the shared progress dialog.
     */
    inner class CompressBitMap(private var mListener: ImageCompressedCallBack) : AsyncTask<Uri, Int, File?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            showProgress()
        }

        override fun doInBackground(vararg p0: Uri?): File? {
            // The file name is the current epoch milliseconds followed by profile.png, so each run
            // writes a new file.
            val name = Date().time.toString() + "profile.png"
            var dir: File?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 on, the image goes to the app-private imageDir directory; earlier
                // versions use an app-named folder in external storage.
                dir = ContextWrapper(Application.AppContext?.getContext()).getDir("imageDir", Context.MODE_PRIVATE)
            } else {
                dir =
                    File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
            }

            if (!dir!!.exists()) dir.mkdir()
            dir.mkdir()
            val image = File(dir, name)

            val fos = FileOutputStream(image)
            try {
                // Takes the first Uri only. ScaledPicture is asked for a 400 by 400 bitmap,
                // written as PNG; PNG is lossless, so the quality argument of 100 has no effect.
                ScaledPicture(p0[0] as Uri, lifecycleActivity?.contentResolver).getBitmap(
                    400,
                    400
                ).compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The file is returned even when compression threw, so the listener may receive an
            // empty or partial file.
            return image

        }

        override fun onPostExecute(result: File?) {
            super.onPostExecute(result)
            hideProgress()
            // A file Uri reaches the listener only for a non-null result; the progress dialog is
            // hidden either way.
            result?.apply {
                val uri = Uri.fromFile(result)
                mListener.imageREady(uri)
            }
        }
    }

    override fun onDestroyView() {
        // Cancels coroutines started in lifecycleScope, such as currentLatLng's geocoding. This
        // runs before the view is torn down; uiScope and ioScope are not affected.
        lifecycleScope.coroutineContext.cancelChildren(
            CancellationException(
                "Fragment On Destroy"
            )
        )
        super.onDestroyView()
    }
}
