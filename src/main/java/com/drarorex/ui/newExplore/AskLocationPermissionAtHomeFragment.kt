package com.drarorex.ui.newExplore

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment

/**
 * Shown over the home screens while location permission is missing. Allowing asks for it under
 * request code 122, which the hosting activity answers by starting location updates; "not now"
 * goes back, which the dashboard reports as a location denial.
 */
class AskLocationPermissionAtHomeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ask_location_permission_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_allow_location).setOnClickListener {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                122
            )
            parentFragmentManager.popBackStack()
        }
        view.findViewById<View>(R.id.txt_location_not_now).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }
}
