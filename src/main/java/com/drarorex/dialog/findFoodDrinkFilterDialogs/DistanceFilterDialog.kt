/*
 * Shows a bottom-anchored list of six distance choices, in miles or kilometres depending on the
 * stored "distance_units" preference, and reports the picked choice as a distance in meters. The
 * current distance in meters and the result listener are held in the companion object by
 * newInstance, and onViewCreated reads them to build the list and work out which row to highlight.
 * The adapter calls back into onDistanceSelected or onDistanceUnSelected, which cancel the dialog
 * and forward to the stored listener. newInstance must run before the dialog's view is created, or
 * the lateinit fields throw.
 */
package com.drarorex.dialog.findFoodDrinkFilterDialogs

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.FSCDistanceAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.views.SfuiRegularTextView
import unnamed.Preferences

class DistanceFilterDialog : BaseDialogFragment(), FSCDistanceListener {

    var clicked: Boolean = false
    /**
     * Index in list of the row whose label equals the current distance; stays null when no label
     * matches, and a later duplicate label would win.
     */
    var mPositionToSend: Int? = null
    lateinit var mDistanceAdapter: FSCDistanceAdapter
    var list = ArrayList<String>()
    var listAdded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle4)
        // Re-created after a rotation or process restore, the dialog has lost its caller's distance and listener.
        if (savedInstanceState != null) dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_distance_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checkValueCOming = selctedText
        Log.i("checkValueCOming", checkValueCOming)
        initText()
        setListener()
    }

    private fun initText() {
        // A value of 1 means miles and is also the default when the key is absent; a null prefs
        // object gives null and so falls through to kilometres.
        val units = Preferences.prefs?.getInt("distance_units", 1)
        list.clear()
        var i = 0
        if (units == 1) {
            list.add(getString(R.string.point_five_mi))
            list.add(getString(R.string.one_mi))
            list.add(getString(R.string.three_mi))
            list.add(getString(R.string.six_mi))
            list.add(getString(R.string.fifteen_mi))
            list.add(getString(R.string.thirty_mi))

            // Whole miles, truncated: "4828.02" gives 3.0006, so 3; a non-numeric selctedText
            // throws NumberFormatException here.
            val roundMeters = (DistanceFilterDialog.selctedText.toDouble() / 1609).toInt()

            Log.i("dailogValueeee", roundMeters.toString())

            // Values above 0 but under 1609 meters, such as 804.67, truncate to 0 and are mapped
            // to the half-mile label; only labels with exactly the built text are matched.
            val kmS = if (roundMeters == 0 && DistanceFilterDialog.selctedText.toDouble() > 0) getString(R.string.point_five_mi)
            else TextUtils.concat(roundMeters.toString(), " ", getString(R.string._mi))

            for (item in list) {
                if (item == kmS) {
                    mPositionToSend = i
                    Log.i("checkValueCOming", item)
                }
                i++
            }

        } else {
            list.add(getString(R.string.one_km))
            list.add(getString(R.string.two_km))
            list.add(getString(R.string.five_km))
            list.add(getString(R.string.ten_km))
            list.add(getString(R.string.twenty_five_km))
            list.add(getString(R.string.fifty_km))

            // Whole kilometres, truncated: "5000.0" gives 5, built as "5" plus the km string with
            // no space, unlike the miles branch.
            val roundMeters = (DistanceFilterDialog.selctedText.toDouble() / 1000).toInt()

            Log.i("dailogValueeee", roundMeters.toString())

            val kmS = TextUtils.concat(roundMeters.toString(), getString(R.string.km))

            for (item in list) {
                if (item == kmS) {
                    mPositionToSend = i
                    Log.i("dailogValueeee", "got valueeeeee")
                    Log.i("dailogValueeee", item)
                }
                i++
            }
        }
        // The dialog passes itself as the adapter's listener, so row taps arrive in
        // onDistanceSelected and onDistanceUnSelected below.
        mDistanceAdapter = FSCDistanceAdapter(
            lifecycleActivity!!,
            list,
            this,
            mPositionToSend
        )
        requireView().findViewById<RecyclerView>(R.id.distanceDialogFilterRecycler).run {
            layoutManager = LinearLayoutManager(lifecycleActivity)
            adapter = mDistanceAdapter
        }
    }

    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_cancel).setOnClickListener {
            dialog?.cancel()
        }
    }

    override fun onDistanceSelected(distance: String, displayDistance: String) {
        dialog?.cancel()
        if (distance.contains("mi")) {
            val modifiedDistance = distance.replace("mi", "")

            val meters = modifiedDistance.toDouble() * 1609.34

            listener.onDistanceSelected(meters.toString(), displayDistance)
        } else {
            val modifiedDistance = distance.replace("km", "")

            val meters = modifiedDistance.toDouble() * 1000

            listener.onDistanceSelected(meters.toString(), displayDistance)
        }
    }

    override fun onDistanceUnSelected() {
        dialog?.cancel()
        listener.onDistanceUnSelected()
    }


    companion object {
        /**
         * Static, so every newInstance call replaces these for all instances.
         */
        lateinit var listener: FSCDistanceListener
        lateinit var selctedText: String


        fun newInstance(listener: FSCDistanceListener, mSelectedText: String): DistanceFilterDialog {
            this.listener = listener
            this.selctedText = mSelectedText
            return DistanceFilterDialog()
        }
    }
}
