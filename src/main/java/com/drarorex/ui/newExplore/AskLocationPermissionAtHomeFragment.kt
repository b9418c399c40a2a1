package com.drarorex.ui.newExplore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarorex.R
import com.drarorex.activities.BaseActivity
import com.drarorex.data.foreventbus.LocationDeny
import com.drarorex.ui.baseFragments.BaseFragment

import org.greenrobot.eventbus.EventBus

/**
 * Shown over the home and map screens while location is not allowed. Allowing closes it and asks
 * for the permission (its result reaches the host activity, request 122); "not now" closes it and
 * posts LocationDeny, as a back press does.
 */
class AskLocationPermissionAtHomeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ask_location_permission_at_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_allow_location).setOnClickListener {
            parentFragmentManager.popBackStack()
            (lifecycleActivity as? BaseActivity)?.checkLocationPermission()
        }
        view.findViewById<View>(R.id.txt_not_now).setOnClickListener {
            parentFragmentManager.popBackStack()
            EventBus.getDefault().post(LocationDeny())
        }
    }
}
