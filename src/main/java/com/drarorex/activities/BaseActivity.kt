package com.drarorex.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.drarorex.R
import com.drarorex.data.LocationFound
import com.drarorex.data.login.LoginResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.cityCountry
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences
import java.net.URL

/**
 * Parent of the app's screens that host fragments: fragment transactions into R.id.container,
 * the device location (permission, updates, the city and country it lies in) and a few session
 * helpers.
 */
abstract class BaseActivity : AppCompatActivity() {

    var mLat = 0.0
        private set
    var mLong = 0.0
        private set

    private val mainJob = Job()
    val uiScope = CoroutineScope(Dispatchers.Main + mainJob)

    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            result?.lastLocation?.let { onLocationFound(it) }
        }
    }

    /** The view snackbars are shown on. */
    abstract fun getRootLayout(): View?

    /** Called with each new device location. */
    abstract fun latLongReceived(lat: Double, lng: Double)

    /** Called once the country of a new location has been stored (pref "country"). */
    abstract suspend fun countryFound()

    fun addFragment(fragment: Fragment, addToLayout: Boolean) {
        val tag = fragment.javaClass.simpleName
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            supportFragmentManager.popBackStackImmediate(tag, 0)
            return
        }
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.anim_in, R.anim.anim_out, R.anim.anim_in_reverse, R.anim.anim_out_reverse)
            if (addToLayout) addToBackStack(tag)
            add(R.id.container, fragment, tag)
        }.commitAllowingStateLoss()
    }

    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    fun showDetails(intent: Intent) = NavigationManager.showDetails(this, intent)

    fun goToLoginScreen(accessPoint: String) = NavigationManager.goToLoginScreen(this, accessPoint)

    fun getUserInfo(): LoginResponse? = NavigationManager.getUserInfo()

    /** A guest (USER_TYPE 1 and not logged in) is the only one who is not logged in. */
    fun isUserLoggedIn(): Boolean {
        val userType = Preferences.prefs?.getInt("USER_TYPE", 2)
        val isLoggedIn = Preferences.prefs?.getBoolean("is_logged_in", false)
        return !(userType == 1 && isLoggedIn == false)
    }

    /** Oppo devices hand out no push token; their build id stands in for it. */
    fun checkOppoDevice(): Boolean = Build.MANUFACTURER.equals("oppo", ignoreCase = true)

    /** A long snackbar on view, up to three lines. */
    fun showSnackBar(message: String, view: View?) {
        if (view == null) return
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 3
        SnackbarHelper.configSnackbar(this, snackbar)
        snackbar.show()
    }

    /** Takes the last stored location (prefs "lat"/"long"), when there is one, as the current one. */
    fun currentLatLng() {
        val lat = Preferences.prefs?.getFloat("lat", 0f) ?: 0f
        if (lat != 0f) {
            mLat = lat.toDouble()
            mLong = Preferences.prefs?.getFloat("long", 0f)?.toDouble() ?: 0.0
        }
    }

    fun isLocationPermissionGranted(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** True when location may be read; otherwise asks for it (request code 122) and answers false. */
    fun checkLocationPermission(): Boolean {
        if (isLocationPermissionGranted()) return true
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_REQUEST)
        return false
    }

    /** After a final denial: offers the app's settings page, where location can still be allowed. */
    fun permissionDenied() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.permission_denied))
            .setPositiveButton(getString(android.R.string.ok)) { _, _ -> openAppSettings() }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    private fun openAppSettings() {
        try {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
        }
    }

    fun initializeLocationComponents() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationRequest = LocationRequest.create().apply {
            interval = LOCATION_INTERVAL
            fastestInterval = LOCATION_INTERVAL / 2
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
    }

    /** Starts location updates; nothing without the permission. */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (!isLocationPermissionGranted()) return
        if (fusedLocationClient == null) initializeLocationComponents()
        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /** Reads the last known location once; nothing without the permission. */
    @SuppressLint("MissingPermission")
    fun getLocation() {
        if (!isLocationPermissionGranted()) return
        if (fusedLocationClient == null) initializeLocationComponents()
        fusedLocationClient?.lastLocation?.addOnSuccessListener { location -> location?.let { onLocationFound(it) } }
    }

    private fun onLocationFound(location: Location) {
        mLat = location.latitude
        mLong = location.longitude
        Utils.mLat = mLat
        Utils.mLng = mLong
        Utils.mIsLocationEnable = true
        latLongReceived(mLat, mLong)
        EventBus.getDefault().post(LocationFound(mLat, mLong))
        uiScope.launch {
            withContext(Dispatchers.IO) { cityCountry(this@BaseActivity, mLat, mLong, 0) }
            countryFound()
        }
    }

    override fun onDestroy() {
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        mainJob.cancel()
        super.onDestroy()
    }

    /**
     * Looks up the device's public address (what the ip-api service sees) and stores it in the
     * "ip_address" preference.
     */
    @Suppress("DEPRECATION")
    class GetExternalIPTask : AsyncTask<Void, Void, String?>() {
        override fun doInBackground(vararg params: Void?): String? = try {
            URL(System.getProperty("drarorex.ipapi.base", "http://ip-api.com/") + "line/?fields=query").readText().trim().ifEmpty { null }
        } catch (e: Exception) {
            null
        }

        override fun onPostExecute(result: String?) {
            result?.let { Preferences.prefs?.saveValue("ip_address", it) }
        }
    }

    companion object {
        const val LOCATION_PERMISSION_REQUEST = 122
        const val REQUEST_GPS_ENABLE_PERMISSION = 121
        const val UPDATE_REQUEST_CODE = 124
        private const val LOCATION_INTERVAL = 10_000L
    }
}
