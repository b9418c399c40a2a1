/*
 * Shows a bottom sheet of categories; each opens NavigationActivity with a fragment type and, for
 * categories, an integer category code. When the view is created it starts a background city and
 * country lookup. The point comes from stored preferences when Utils.mIsLocationEnable is set, or
 * from the user's saved longlat list otherwise. It then wires the click handlers. The close icon
 * and taps outside the sheet dismiss it, and a true "data" argument from newInstance reveals a
 * skip label. onDestroy calls changeStatusBarColor and clears mHandler, both inherited from
 * BaseDialogFragment.
 */
package com.drarorex.dialog

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.ui.cityCountry
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import unnamed.Preferences

class ChooseCategoryDaialog : BaseDialogFragment() {

    /**
     * Set only on the location-enabled path of currentLatLng, so they stay 0.0 on the other path.
     */
    private var mLat = 0.0
    private var mLong = 0.0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations =
            R.style.DialogZoomAnim
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // requireView is usable here because onActivityCreated runs after onViewCreated, so the
        // inflated layout already exists.
        if (arguments?.getBoolean("data") == true) {
            val txtSkip = requireView().findViewById<SfuiRegularTextView>(R.id.txt_skip)
            txtSkip.makeVisible()
            Utils.userInfo?.data?.firstName
            getString(R.string.txt_rate_msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_category_selection, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The lookup is started before the listeners are set, so it runs even if the user taps
        // right away.
        currentLatLng()
        setListener()
    }

    /**
     * Turns the enum into an integer with Utils.getCategoryInteger and sends it under "category"
     * in a nested "data" bundle, with fragment_type 108.
     */
    private fun update(category: Category) {
        with(requireActivity()) {
            val intType = Utils.getCategoryInteger(category)
            // The constructor's this is the activity from with, but inside apply this is the
            // Intent, so showDetails receives the built intent.
            Intent(this, NavigationActivity::class.java).apply {
                putExtra("fragment_type", 108)
                val bundle = Bundle()
                bundle.putInt("category", intType)
                putExtra("data", bundle)
                showDetails(this)
            }
        }
    }

    /**
     * Same flow as update but with fragment_type 111 and no category bundle.
     */
    private fun naviagateToPeople() {
        with(requireActivity()) {
            Intent(this, NavigationActivity::class.java).apply {
                putExtra("fragment_type", 111)
                showDetails(this)
            }
        }
    }

    override fun onDestroy() {
        changeStatusBarColor()
        // Removes any pending mDismissDialog from the handler so it cannot call dismiss after the
        // fragment is destroyed; this runs before super.onDestroy.
        mHandler.removeCallbacks(mDismissDialog)
        super.onDestroy()
    }

    /**
     * Initialized with the instance even though it is declared after onDestroy, so it exists
     * before any lifecycle call uses it.
     */
    private val mDismissDialog = Runnable {
        dismiss()
    }

    /**
     * Wires eight views: six categories that each go through update, the close icon, and people,
     * which goes through naviagateToPeople.
     */
    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.layout_movie)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    update(Category.MOVIE)
                }
            })

        requireView().findViewById<SfuiRegularTextView>(R.id.layout_series)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    update(Category.SERIES)
                }
            })

        requireView().findViewById<SfuiRegularTextView>(R.id.layout_books)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    update(Category.BOOK)
                }
            })

        requireView().findViewById<SfuiRegularTextView>(R.id.layout_restaurant)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    update(Category.RESTAURANT)
                }
            })



        requireView().findViewById<SfuiRegularTextView>(R.id.layout_bars)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    update(Category.BAR)
                }
            })


        requireView().findViewById<SfuiRegularTextView>(R.id.layout_podcast)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    update(Category.PODCAST)
                }
            })

        requireView().findViewById<AppCompatImageView>(R.id.img_close)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })

        requireView().findViewById<SfuiRegularTextView>(R.id.layout_people)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    naviagateToPeople()
                }
            })
    }


    /**
     * Each call starts at most one lookup, and none when location is disabled and longlat is null
     * or empty.
     */
    fun currentLatLng() {
        if (Utils.mIsLocationEnable) {
            // Coordinates are stored as floats and widened to double; missing keys or missing
            // prefs give 0.0, so the lookup then runs for the point (0.0, 0.0).
            mLat = Preferences.getPrefs()?.getFloat("lat", 0.0f)?.toDouble() ?: 0.0
            mLong = Preferences.getPrefs()?.getFloat("long", 0.0f)?.toDouble() ?: 0.0
            // A new task is built on each call, since an AsyncTask instance can execute only once.
            GetCity(1, mLat, mLong).execute()
        } else {
            // Requires a non-empty list, and get(1) below also needs at least two entries.
            if (Utils.userInfo?.data?.longlat != null
                && Utils.userInfo?.data?.longlat?.isNotEmpty() == true
            ) {
                // stored list is ordered longitude, latitude
                val lat = Utils.userInfo?.data?.longlat?.get(1)
                val lng = Utils.userInfo?.data?.longlat?.get(0)
                // The lookup is skipped only when one of the two entries is null.
                if (lat != null && lng != null) {
                    GetCity(1, lat, lng).execute()
                }
            }
        }
    }

    companion object {
        /**
         * The flag is read back in onActivityCreated to decide whether to show the skip label.
         */
        fun newInstance(isFromNotification: Boolean): ChooseCategoryDaialog {
            val daialog = ChooseCategoryDaialog()
            val bundle = Bundle()
            bundle.putBoolean("data", isFromNotification)
            daialog.arguments = bundle
            return daialog
        }
    }

    interface DialogListener {
        fun showProgress(status: Boolean)
    }

    /** Looks the point up off the main thread and stores its city and country (type as in cityCountry). */
    @Suppress("DEPRECATION")
    private inner class GetCity(private val type: Int, private val lat: Double, private val lng: Double) : AsyncTask<Void, Void, Unit>() {
        /**
         * Runs cityCountry on the worker thread with the point and type passed to the constructor,
         * using the enclosing dialog's lifecycleActivity; the result is Unit, so nothing is
         * returned to the main thread.
         */
        override fun doInBackground(vararg params: Void?) = cityCountry(lifecycleActivity, lat, lng, type)
    }
}
